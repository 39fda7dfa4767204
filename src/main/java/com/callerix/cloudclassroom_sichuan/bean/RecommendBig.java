/*
 * Read-only recommended course carrying id and user_course_id, the same pair that keys user_course
 * rows, plus name and lecturer.
 */
package com.callerix.cloudclassroom_sichuan.bean;

/**
 * 推荐课程
 */
public class RecommendBig {
	private int id;
	private int user_course_id;
	private String course_name;
	private String lecturer;

	public int getId() {
		return id;
	}

	public int getUser_course_id() {
		return user_course_id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public String getLecturer() {
		return lecturer;
	}
}
