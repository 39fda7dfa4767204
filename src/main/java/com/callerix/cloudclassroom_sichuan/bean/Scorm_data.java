/*
 * Carries one SCO's learning record, as listed inside CourseSco: the SCO id, the last study time
 * as a string, the study count, the time studied and the position reached.
 */
package com.callerix.cloudclassroom_sichuan.bean;

public class Scorm_data {
	/**
	 * scoid
	 */
	private String sco_id;

	/**
	 * 最近时间
	 */
	private String last_learn_time;

	/**
	 * 学习次数
	 */
	private int learn_times;

	/**
	 * 所学时长
	 */
	private int session_time;

	/**
	 * 学习到的位置
	 */
	private int lesson_location;

	public String getSco_id() {
		return sco_id;
	}

	public void setSco_id(String sco_id) {
		this.sco_id = sco_id;
	}

	/**
	 * The last study time is a raw string with no parsing or format check here.
	 */
	public String getLast_learn_time() {
		return last_learn_time;
	}

	public void setLast_learn_time(String last_learn_time) {
		this.last_learn_time = last_learn_time;
	}

	public int getLearn_times() {
		return learn_times;
	}

	public void setLearn_times(int learn_times) {
		this.learn_times = learn_times;
	}

	/**
	 * session_time and lesson_location are bare ints; this class fixes no unit, so the meaning
	 * comes from whoever fills them.
	 */
	public int getSession_time() {
		return session_time;
	}

	public void setSession_time(int session_time) {
		this.session_time = session_time;
	}

	public int getLesson_location() {
		return lesson_location;
	}

	public void setLesson_location(int lesson_location) {
		this.lesson_location = lesson_location;
	}

}
