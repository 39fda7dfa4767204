/*
 * Holds a status code and the list of course category groups, each giving an id and name; the
 * values are stored and returned as given, with no checks.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.util.List;

public class CategoryGroupBean {

	/**
	 * 获取课程分类id和名称
	 */
	private List<Category_group> category_group;
	private int status;

	public List<Category_group> getCategory_group() {
		return category_group;
	}

	public void setCategory_group(List<Category_group> category_group) {
		this.category_group = category_group;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
