/*
 * Holds an id and a course name in private fields without accessors.
 */
package com.callerix.cloudclassroom_sichuan.bean;

/**
 * 选修课程
 */
public class Elective {
	private int id;
	private String course_name;
}
