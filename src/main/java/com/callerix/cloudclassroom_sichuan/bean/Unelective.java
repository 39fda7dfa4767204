/*
 * Holds an id and a course name in private fields without accessors.
 */
package com.callerix.cloudclassroom_sichuan.bean;

/**
 * 未选课程
 */
public class Unelective {
	private int id;
	private String course_name;
}
