/*
 * Plain data holder for one teacher: a numeric id, the name, a short duty title, an avatar string,
 * totals of courses and periods, and a teacher type kept as a string.
 */
package com.callerix.cloudclassroom_sichuan.bean;

/**
 * 公司老师
 */
public class Teacher {

	private int id;
	private String teacher_name;
	private String duty_title_short;
	/**
	 * avatar is stored only as a string; nothing here loads or checks it.
	 */
	private String avatar;
	/**
	 * total_course and total_period have no bounds check; the setters accept even negative values
	 * unchanged.
	 */
	private int total_course;
	private int total_period;
	
	private String teacher_type;  //教师类型

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getDuty_title_short() {
		return duty_title_short;
	}

	public void setDuty_title_short(String duty_title_short) {
		this.duty_title_short = duty_title_short;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getTotal_course() {
		return total_course;
	}

	public void setTotal_course(int total_course) {
		this.total_course = total_course;
	}

	public int getTotal_period() {
		return total_period;
	}

	public void setTotal_period(int total_period) {
		this.total_period = total_period;
	}

	public String getTeacher_type() {
		return teacher_type;
	}

	public void setTeacher_type(String teacher_type) {
		this.teacher_type = teacher_type;
	}
	
}
