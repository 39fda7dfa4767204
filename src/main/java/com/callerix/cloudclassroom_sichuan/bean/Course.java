/*
 * Read-only course detail with lecturer information, courseware type, period and its list of Scorm
 * units, Serializable with a fixed version id. DownloadCourseManager.addCourse reads its id,
 * number, name and each Scorm entry to queue one download row per unit.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程详情
 */
public class Course implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String course_no;
	private String course_name;
	private String lecturer;
	private String lecturer_avatar;
	private String lecturer_introduction;
	private String course_introduction;
	private int courseware_type;
	private double period;
	private List<Scorm> scorm;

	public int getId() {
		return id;
	}

	public String getCourse_no() {
		return course_no;
	}

	public String getCourse_name() {
		return course_name;
	}

	public String getLecturer() {
		return lecturer;
	}

	public String getLecturer_avatar() {
		return lecturer_avatar;
	}

	public String getLecturer_introduction() {
		return lecturer_introduction;
	}

	public String getCourse_introduction() {
		return course_introduction;
	}

	public int getCourseware_type() {
		return courseware_type;
	}

	public double getPeriod() {
		return period;
	}

	public List<Scorm> getScorm() {
		return scorm;
	}
}
