/*
 * Read-only recommendation item with an id, a name and a course count.
 */
package com.callerix.cloudclassroom_sichuan.bean;

/**
 * 推荐微课
 */
public class RecommendSmall {
	private int id;
	private String name;
	private int course_count;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getCourse_count() {
		return course_count;
	}
}
