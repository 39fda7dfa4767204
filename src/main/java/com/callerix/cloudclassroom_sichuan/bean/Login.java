/*
 * Carries a login result: a status code, the system uuid, the User and an is_class_teacher value
 * kept as a string, not a boolean.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.io.Serializable;

/**
 * 登陆状态
 */
public class Login implements Serializable {
	/**
	 * A fixed serialVersionUID keeps stored Login objects readable while the fields stay
	 * compatible; changing it makes instances saved earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -6572533404300461015L;
	private int status;
	private String system_uuid;
	/**
	 * Java serialization of Login also serializes this User, and it throws
	 * NotSerializableException if User is not Serializable.
	 */
	private User user;
	private String is_class_teacher;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSystem_uuid() {
		return system_uuid;
	}

	public void setSystem_uuid(String system_uuid) {
		this.system_uuid = system_uuid;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getIs_class_teacher() {
		return is_class_teacher;
	}

	public void setIs_class_teacher(String is_class_teacher) {
		this.is_class_teacher = is_class_teacher;
	}

}
