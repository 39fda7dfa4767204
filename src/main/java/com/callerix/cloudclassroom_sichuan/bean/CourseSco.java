/*
 * Groups a user's SCO learning records under one course: the course id, the user-course id and a
 * list of Scorm_data entries, all set and read as given.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.util.List;

public class CourseSco {

	/**
	 * 课程id
	 */
	private int course_id;
	/**
	 * 用户课程id
	 */
	private int user_course_id;
	
	/**
	 * The getter returns this same list object, so callers that edit it change this record.
	 */
	private List<Scorm_data> scorm_data;

	public int getCourse_id() {
		return course_id;
	}

	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}

	public int getUser_course_id() {
		return user_course_id;
	}

	public void setUser_course_id(int user_course_id) {
		this.user_course_id = user_course_id;
	}

	public List<Scorm_data> getScorm_data() {
		return scorm_data;
	}

	public void setScorm_data(List<Scorm_data> scorm_data) {
		this.scorm_data = scorm_data;
	}
	
}
