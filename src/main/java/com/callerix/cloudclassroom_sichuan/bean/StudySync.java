/*
 * Bundles a study-sync payload: a time string, a digest, the user id and the per-course SCO
 * records, all set and returned unchanged.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.util.List;

public class StudySync {

	/**
	 * datatime is kept as received; no parsing happens here.
	 */
	private String datatime;
	private String digest; //数据校验
	private String user_id;
	private List<CourseSco> course;
	
	public String getDatatime() {
		return datatime;
	}
	public void setDatatime(String datatime) {
		this.datatime = datatime;
	}
	public String getDigest() {
		return digest;
	}
	public void setDigest(String digest) {
		this.digest = digest;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public List<CourseSco> getCourse() {
		return course;
	}
	public void setCourse(List<CourseSco> course) {
		this.course = course;
	}
}
