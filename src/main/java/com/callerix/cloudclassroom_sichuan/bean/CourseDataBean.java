/*
 * Wraps a status code and a list of CourseData entries for course progress.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.util.List;

/**
 * 学习同步返回的课程进度
 */
public class CourseDataBean {
	private int status;
	private List<CourseData> course;

	public int getStatus() {
		return status;
	}

	public List<CourseData> getCourse() {
		return course;
	}
}
