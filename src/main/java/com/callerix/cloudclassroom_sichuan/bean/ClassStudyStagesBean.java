/*
 * Wraps a status code and the list of class stages shown by ClazzStageAdapter.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import java.util.List;

/**
 * 班级学习阶段
 */
public class ClassStudyStagesBean {
	private int status;
	private List<ClazzStage> clazzStage;

	public int getStatus() {
		return status;
	}

	public List<ClazzStage> getClazzStage() {
		return clazzStage;
	}
}
