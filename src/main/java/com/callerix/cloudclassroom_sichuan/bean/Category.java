/*
 * Category with an id and a name, readable only through its getters.
 */
package com.callerix.cloudclassroom_sichuan.bean;

/**
 * 课程分类
 */
public class Category {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
