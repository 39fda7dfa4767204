/*
 * Subject with getters and setters; SubjectListAdapter shows its name, course count, total period
 * and creation time. The two logo fields can only be set, since they have no getters.
 */
package com.callerix.cloudclassroom_sichuan.bean;

/**
 * 专题
 */
public class Subject {
	private int id;
	private String name;
	private String create_time;
	/**
	 * Whole hours, so the list shows e.g. 12学时 with no decimal, unlike the double period in
	 * DownCourse.
	 */
	private int total_period;
	private int type;
	private String logo1;
	private String logo2;
	private int course_count;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getTotal_period() {
		return total_period;
	}

	public void setTotal_period(int total_period) {
		this.total_period = total_period;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLogo1(String logo1) {
		this.logo1 = logo1;
	}

	public void setLogo2(String logo2) {
		this.logo2 = logo2;
	}

	public int getCourse_count() {
		return course_count;
	}

	public void setCourse_count(int course_count) {
		this.course_count = course_count;
	}
}
