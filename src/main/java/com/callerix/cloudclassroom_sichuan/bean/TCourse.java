/*
 * Groups courses under a date key: the date string, one Course1, the Course1 list for that date
 * and an int sort key.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.util.ArrayList;

public class TCourse {

	/**
	 * 课程按照开课时间给分类，然后放入对应的分类中获得该分类对应的课程列表
	 */
	private String course_date;
	private Course1 mCourse;
	private ArrayList<Course1> mCoursesList;

	/**
	 * sort is the only field MyCourseComparator reads when it orders TCourse groups; larger values
	 * sort later.
	 */
	private int sort;

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getCourse_date() {
		return course_date;
	}

	public void setCourse_date(String course_date) {
		this.course_date = course_date;
	}

	public Course1 getmCourse() {
		return mCourse;
	}

	public void setmCourse(Course1 mCourse) {
		this.mCourse = mCourse;
	}

	public ArrayList<Course1> getmCoursesList() {
		return mCoursesList;
	}

	public void setmCoursesList(ArrayList<Course1> mCoursesList) {
		this.mCoursesList = mCoursesList;
	}
}
