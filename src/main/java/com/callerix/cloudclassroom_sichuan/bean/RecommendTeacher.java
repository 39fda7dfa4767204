/*
 * Pairs a url string with a list of Teacher entries, both read-only.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.util.List;

/**
 * 推荐教师
 */
public class RecommendTeacher {
	private String url;
	private List<Teacher> teacher;

	public String getUrl() {
		return url;
	}

	public List<Teacher> getTeacher() {
		return teacher;
	}
}
