/*
 * Pairs one Course with a list of Scorm entries for a cache selection; no download logic lives in
 * this class, whatever its name suggests.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.util.List;

//缓存选择
public class DownloadManager {
	private Course mCourse;
	private List<Scorm> mScorms;

	public Course getmCourse() {
		return mCourse;
	}

	public void setmCourse(Course mCourse) {
		this.mCourse = mCourse;
	}

	public List<Scorm> getmScorms() {
		return mScorms;
	}

	public void setmScorms(List<Scorm> mScorms) {
		this.mScorms = mScorms;
	}

}
