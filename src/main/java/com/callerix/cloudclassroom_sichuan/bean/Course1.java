/*
 * Holds an id and a course name in private fields without accessors.
 */
package com.callerix.cloudclassroom_sichuan.bean;

/**
 * 按日期分组的课程
 */
public class Course1 {
	private int id;
	private String course_name;
}
