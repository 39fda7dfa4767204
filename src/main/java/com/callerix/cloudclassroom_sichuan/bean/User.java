/*
 * Serializable, read-only user record with id, uuid, status, real name and avatar path, using a
 * fixed version id.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.io.Serializable;

/**
 * 用户
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String uuid;
	private int status;
	private String realname;
	private String avatar;

	public int getId() {
		return id;
	}

	public String getUuid() {
		return uuid;
	}

	public int getStatus() {
		return status;
	}

	public String getRealname() {
		return realname;
	}

	public String getAvatar() {
		return avatar;
	}
}
