/*
 * One row of the user_course table as read by MyDbHelper.getCourseList; field names match the
 * column names, so query fills them by name. Progress is a percentage, and 100 or more counts as
 * finished.
 */
package com.callerix.cloudclassroom_sichuan.bean;

/**
 * 课程列表项
 */
public class DownCourse {
	private int id;
	private int user_course_id;
	private String course_no;
	private String course_name;
	private String lecturer;
	private double period;
	private float progress;
	private int type;
	private int courseware_type;

	public int getId() {
		return id;
	}

	public int getUser_course_id() {
		return user_course_id;
	}

	public String getCourse_no() {
		return course_no;
	}

	public String getCourse_name() {
		return course_name;
	}

	public String getLecturer() {
		return lecturer;
	}

	public double getPeriod() {
		return period;
	}

	public float getProgress() {
		return progress;
	}
}
