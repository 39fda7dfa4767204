/*
 * Wraps a status code and the list of subjects fed to SubjectListAdapter.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.util.List;

/**
 * 专题列表
 */
public class SubjectBean {
	private int status;
	private List<Subject> subject;

	public int getStatus() {
		return status;
	}

	public List<Subject> getSubject() {
		return subject;
	}
}
