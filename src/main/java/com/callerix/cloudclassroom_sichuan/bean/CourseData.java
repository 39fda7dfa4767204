/*
 * Records one course's progress for a user: the course id, the user-course id and a float progress
 * value, each with a getter and setter and no range check on progress.
 */
package com.callerix.cloudclassroom_sichuan.bean;

public class CourseData {

	/**
	 * 课程id
	 */
	private int course_id;
	
	/**
	 * 进度
	 */
	private float progress;
	
	/**
	 * 用户课程id
	 */
	private int user_course_id;

	public int getCourse_id() {
		return course_id;
	}

	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public int getUser_course_id() {
		return user_course_id;
	}

	public void setUser_course_id(int user_course_id) {
		this.user_course_id = user_course_id;
	}
}
