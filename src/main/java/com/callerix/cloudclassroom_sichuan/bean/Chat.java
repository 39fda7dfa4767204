/*
 * One chat message; equality and hash use only the id, so two messages with the same id count as
 * the same in sets and in list lookups.
 */
package com.callerix.cloudclassroom_sichuan.bean;

/**
 * 班级聊天信息
 */
public class Chat {
	private int id;
	private String relation_id;
	private int user_id;
	private String realname;
	private String avatar;
	private String content;
	private String create_time;

	public int getId() {
		return id;
	}

	public String getRealname() {
		return realname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Chat && ((Chat) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
