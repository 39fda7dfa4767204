/*
 * Wraps a status code and one StudySync payload; the payload stays null until set.
 */
package com.callerix.cloudclassroom_sichuan.bean;

/**
 * 学习同步
 */
public class StudySyncBean {

	private int status;
	private StudySync study_sync;
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public StudySync getStudy_sync() {
		return study_sync;
	}
	public void setStudy_sync(StudySync study_sync) {
		this.study_sync = study_sync;
	}
}
