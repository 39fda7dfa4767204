/*
 * Holds an identifier and a title in private fields without accessors.
 */
package com.callerix.cloudclassroom_sichuan.bean;

/**
 * 课程目录标题
 */
public class Title_Manifest {
	private String identifier;
	private String title;
}
