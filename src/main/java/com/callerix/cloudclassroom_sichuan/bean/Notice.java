/*
 * One notice row; its is_read field has no getter, so read state is checked by notice id through
 * MyDbHelper.isRead.
 */
package com.callerix.cloudclassroom_sichuan.bean;

/**
 * 通知
 */
public class Notice {
	private int id;
	private String relation_id;
	private String title;
	private String content;
	private String create_time;
	private int is_read;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}
}
