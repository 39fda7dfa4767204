/*
 * Holds a user's study-hour summary: a status code, the planned hours and the hours done for
 * required, elective and class courses.
 */
package com.callerix.cloudclassroom_sichuan.bean;

/**
 * 用户学习记录
 */
public class UserRecord {
	
	private int status;
	/**
	 * plan_period is a String while the three completed totals are doubles, so comparing the plan
	 * against what is done needs the string parsed first.
	 */
	private String plan_period;   //计划学时
	private double required_period;   //必修
	private double elective_period;   //选修
	private double class_course_period;  //班级
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getPlan_period() {
		return plan_period;
	}
	public void setPlan_period(String plan_period) {
		this.plan_period = plan_period;
	}
	public double getRequired_period() {
		return required_period;
	}
	public void setRequired_period(double required_period) {
		this.required_period = required_period;
	}
	public double getElective_period() {
		return elective_period;
	}
	public void setElective_period(double elective_period) {
		this.elective_period = elective_period;
	}
	public double getClass_course_period() {
		return class_course_period;
	}
	public void setClass_course_period(double class_course_period) {
		this.class_course_period = class_course_period;
	}

}
