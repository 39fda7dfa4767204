/*
 * Read-only recommendation column with a display name and a url string.
 */
package com.callerix.cloudclassroom_sichuan.bean;

/**
 * 推荐栏目
 */
public class Recommend_Category {
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
