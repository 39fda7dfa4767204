/*
 * Pairs one Scorm with a list of Scorm entries through getter and setter pairs; both fields stay
 * null until set.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.util.List;

/**
 * 包裹一个课程的scorm目录
 */
public class Directory {
	private Scorm mScorm;
	private List<Scorm> mScorms;

	public Scorm getmScorm() {
		return mScorm;
	}

	public void setmScorm(Scorm mScorm) {
		this.mScorm = mScorm;
	}

	public List<Scorm> getmScorms() {
		return mScorms;
	}

	public void setmScorms(List<Scorm> mScorms) {
		this.mScorms = mScorms;
	}
}
