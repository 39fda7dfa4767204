/*
 * One row of the download_course table, keyed by course_sco_id; status holds a DownloadStatus
 * value and progress the whole percent that DownloadCourseManager writes.
 */
package com.callerix.cloudclassroom_sichuan.bean;

/**
 * 下载中的sco
 */
public class Download_Course {
	private String course_sco_id;
	private int course_id;
	private String course_no;
	private String sco_id;
	private String sco_name;
	private String sco_url;
	private int status;
	private int progress;

	public String getCourse_sco_id() {
		return course_sco_id;
	}

	public String getCourse_no() {
		return course_no;
	}

	public String getSco_id() {
		return sco_id;
	}

	public String getSco_name() {
		return sco_name;
	}

	public String getSco_url() {
		return sco_url;
	}

	public int getStatus() {
		return status;
	}

	public int getProgress() {
		return progress;
	}
}
