/*
 * Read-only class record; MyManagerClassFragmentAdapter shows its name, treats any status other
 * than 0 as ended and passes its id as text to the class screens.
 */
package com.callerix.cloudclassroom_sichuan.bean;

/**
 * 班级
 */
public class User_Class {
	private int id;
	private String flow_id;
	private String class_name;
	private int status;

	public int getId() {
		return id;
	}

	public String getFlow_id() {
		return flow_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public int getStatus() {
		return status;
	}
}
