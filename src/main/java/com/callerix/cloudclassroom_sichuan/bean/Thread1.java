/*
 * Holds an id and a title in private fields without accessors.
 */
package com.callerix.cloudclassroom_sichuan.bean;

/**
 * 讨论帖
 */
public class Thread1 {
	private int id;
	private String title;
}
