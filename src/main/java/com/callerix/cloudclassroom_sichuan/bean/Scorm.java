/*
 * Describes one SCO of a course and maps it to the scorm table through xUtils annotations. It
 * holds an id column, the owning course id, string ids for the SCO and its course_sco row, the
 * name, play URL, type, group and duration.
 */
package com.callerix.cloudclassroom_sichuan.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * The table name ties this class to rows already stored under that name; renaming it points reads
 * and writes at a different table.
 */
@Table(name = "scorm")
public class Scorm implements Serializable {
	/**
	 * Scorm is Serializable with this fixed version id, so instances can be passed or stored in
	 * serialized form; incompatible field changes need a new id.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 自增id
	 */
	@Id(column = "id")
	private int id;
	/**
	 * sco 所属课程id
	 */
	private int course_id;
	/**
	 * scoid
	 */
	private String sco_id;
	/**
	 * scorm名称
	 */
	private String sco_name;
	/**
	 * 播放路径
	 */
	private String sco_url;
	/**
	 * course_sco 表的id
	 */
	private String course_sco_id;
	/**
	 * sco播放阅读类型
	 */
	private int type;
	/**
	 * sco 分组
	 */
	private String group_id;
	/**
	 * sco时长
	 */
	private int duration;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCourse_id() {
		return course_id;
	}

	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}

	public String getSco_id() {
		return sco_id;
	}

	public void setSco_id(String sco_id) {
		this.sco_id = sco_id;
	}

	public String getSco_name() {
		return sco_name;
	}

	public void setSco_name(String sco_name) {
		this.sco_name = sco_name;
	}

	public String getSco_url() {
		return sco_url;
	}

	public void setSco_url(String sco_url) {
		this.sco_url = sco_url;
	}

	public String getCourse_sco_id() {
		return course_sco_id;
	}

	public void setCourse_sco_id(String course_sco_id) {
		this.course_sco_id = course_sco_id;
	}

	/**
	 * type is kept as a bare int; this class defines no set of allowed values.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	/**
	 * duration is an int with no unit fixed here and no bounds check.
	 */
	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * 不存入数据库的标记
	 */
	@Transient
	private boolean flag;

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
