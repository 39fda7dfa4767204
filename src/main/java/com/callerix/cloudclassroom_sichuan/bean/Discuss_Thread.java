/*
 * Holds a status code and a list of Thread1 entries for a discussion listing; these stay 0 and
 * null until set.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.util.List;

public class Discuss_Thread {

	/**
	 * 讨论列表信息
	 */
	private int status;
	private List<Thread1> thread;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<Thread1> getThread() {
		return thread;
	}

	public void setThread(List<Thread1> thread) {
		this.thread = thread;
	}
}
