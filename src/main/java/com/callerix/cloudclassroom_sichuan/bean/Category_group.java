/*
 * Groups categories under a name; only the category list is exposed.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.util.List;

/**
 * 分类组
 */
public class Category_group {
	private String name;
	private List<Category> category;

	public List<Category> getCategory() {
		return category;
	}
}
