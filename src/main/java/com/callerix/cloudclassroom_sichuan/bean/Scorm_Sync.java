/*
 * Stores study progress for each SCO in the scorm_sync table. Each row holds the course and
 * course-SCO ids, the last study time as a string, the study count, session time, lesson location
 * and the user-course id, with getter and setter pairs.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The table name ties this class to rows already stored under that name; renaming it points reads
 * and writes at a different table.
 */
@Table(name = "scorm_sync")
public class Scorm_Sync {
	
	@Id(column = "id")
	private int id;
	
	/**
	 * 课程id
	 */
	private int course_id;
	
	
	/**
	 * 课程scoid
	 */
	private String course_sco_id;
	
	
	/**
	 * 最后学习的时间
	 */
	private String last_learn_time;
	
	/**
	 * 学习次数
	 */
	private int learn_times;
	
	/**
	 * 会话时长
	 */
	private int session_time;
	
	/**
	 * 学习位置
	 */
	private int lesson_location;
	
	/**
	 * user_course_id has the same name and type as the field in CourseSco and CourseData; nothing
	 * here keeps the values in step.
	 */
	private int user_course_id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Rows here are keyed by course_sco_id, while Scorm_data carries sco_id; any mapping between
	 * the two happens outside this class.
	 */
	public String getCourse_sco_id() {
		return course_sco_id;
	}

	public void setCourse_sco_id(String course_sco_id) {
		this.course_sco_id = course_sco_id;
	}

	public int getCourse_id() {
		return course_id;
	}

	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}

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

	public int getUser_course_id() {
		return user_course_id;
	}

	public void setUser_course_id(int user_course_id) {
		this.user_course_id = user_course_id;
	}

	
	
}
