/*
 * Plain data holder for one class stage. It keeps a status code and the stage and class ids, the
 * stage name, start and end times as strings, stage hours, and the related flow and
 * teaching-organization ids, each behind a getter and setter with no checks.
 */
package com.callerix.cloudclassroom_sichuan.bean;

/** 获取班级阶段 */
public class ClazzStage {
	private int status;
	/**
	 * Times are kept as raw strings; no parsing or format check happens here.
	 */
	private String start_time;
	/**
	 * sta is a separate int from status; nothing in this class links the two.
	 */
	private int sta;
	private int stage_hours;
	/**
	 * Id types are mixed: stage_id is an int, while flow_id, class_id and teach_org_id are
	 * strings, so callers must compare them accordingly.
	 */
	private String flow_id;
	private int stage_id;
	private String class_id;
	private String stage_name;
	private String end_time;
	private String teach_org_id;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public int getSta() {
		return sta;
	}
	public void setSta(int sta) {
		this.sta = sta;
	}
	public int getStage_hours() {
		return stage_hours;
	}
	public void setStage_hours(int stage_hours) {
		this.stage_hours = stage_hours;
	}
	public String getFlow_id() {
		return flow_id;
	}
	public void setFlow_id(String flow_id) {
		this.flow_id = flow_id;
	}
	public int getStage_id() {
		return stage_id;
	}
	public void setStage_id(int stage_id) {
		this.stage_id = stage_id;
	}
	public String getClass_id() {
		return class_id;
	}
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
	public String getStage_name() {
		return stage_name;
	}
	public void setStage_name(String stage_name) {
		this.stage_name = stage_name;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getTeach_org_id() {
		return teach_org_id;
	}
	public void setTeach_org_id(String teach_org_id) {
		this.teach_org_id = teach_org_id;
	}
	

}
