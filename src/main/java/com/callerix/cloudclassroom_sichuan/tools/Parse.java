/*
 * Reads JSON files downloaded from the server and, when the top-level status is 1, takes out a
 * named array. Each row is written to a local table through MyDbHelper and mapped to a bean with
 * Gson. array is the common entry point and yields an empty array on any problem, so each public
 * method returns an empty result instead of throwing. The activity passed to the constructor is
 * not kept.
 */
package com.callerix.cloudclassroom_sichuan.tools;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.callerix.cloudclassroom_sichuan.bean.Chat;
import com.callerix.cloudclassroom_sichuan.bean.DownCourse;
import com.callerix.cloudclassroom_sichuan.bean.User_Class;
import com.callerix.cloudclassroom_sichuan.db.MyDbHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析服务器下载的json文件，并存入本地数据库
 */
public class Parse {
	private Gson gson = new Gson();

	public Parse(Activity activity) {
	}

	public String ReadTxtFile(String path) {
		return FileUtil.ReadTxtFile(path);
	}

	/** 文件中status为1时取其列表，否则为空 */
	private JsonArray array(String path, String name) {
		// A missing file, bad JSON, a missing or non-numeric status, a status other than 1, or a
		// missing list all end in the empty array below.
		try {
			JsonObject json = JsonParser.parseString(ReadTxtFile(path)).getAsJsonObject();
			if (json.get("status").getAsInt() == 1 && json.has(name)) {
				return json.getAsJsonArray(name);
			}
		} catch (Exception e) {
		}
		return new JsonArray();
	}

	/**
	 * When key is non-null, key=value is added to each row before saving, so both the stored row
	 * and the returned bean carry it. A null key stores rows unchanged. Rows are modified in
	 * place.
	 */
	private <T> List<T> save(JsonArray rows, String table, Class<T> type, MyDbHelper dbHelper, String key, String value) {
		List<T> list = new ArrayList<T>();
		for (JsonElement e : rows) {
			JsonObject row = e.getAsJsonObject();
			if (key != null) {
				row.addProperty(key, value);
			}
			dbHelper.save(table, row);
			list.add(gson.fromJson(row, type));
		}
		return list;
	}

	/**
	 * Saves new chats before deleting the removed ids. The file is read and parsed once for each
	 * step.
	 */
	public void ParserChats(String target, MyDbHelper dbHelper, String relation_id) {
		getListChats(target, dbHelper, relation_id);
		getdelChats(target, dbHelper);
	}

	public List<Chat> getListChats(String target, MyDbHelper dbHelper, String relation_id) {
		return save(array(target, "chat"), "chat", Chat.class, dbHelper, "relation_id", relation_id);
	}

	/** 服务器已删除的聊天id，同时从本地删除 */
	public int[] getdelChats(String target, MyDbHelper dbHelper) {
		JsonArray del = array(target, "del");
		int[] ids = new int[del.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = del.get(i).getAsInt();
			// Runs one delete per id; ids absent locally simply match nothing.
			dbHelper.execute("delete from chat where id=?", ids[i]);
		}
		return ids;
	}

	public List<DownCourse> getClassCourseList(String target, MyDbHelper dbHelper, String className) {
		// Tags each course with its class name, which keeps it apart from personal courses that
		// saveAllUserCourse stores with no class_name.
		return save(array(target, "course"), "user_course", DownCourse.class, dbHelper, "class_name", className);
	}

	public List<String> getNoticeRegister(String target) {
		List<String> uuids = new ArrayList<String>();
		for (JsonElement e : array(target, "uuid")) {
			uuids.add(e.getAsString());
		}
		return uuids;
	}

	/** @param key 1 个人或管理的班级(user_class)，2 全部班级(clazz) */
	public ArrayList<User_Class> getStudyClass(String target, int key) {
		// Any key other than 1 reads "clazz".
		return getList(target, key == 1 ? "user_class" : "clazz", User_Class.class);
	}

	/** 文件中status为1时其列表name的各项 */
	public <T> ArrayList<T> getList(String path, String name, Class<T> type) {
		ArrayList<T> list = new ArrayList<T>();
		for (JsonElement e : array(path, name)) {
			list.add(gson.fromJson(e, type));
		}
		return list;
	}

	/** 新通知存入数据库，已有的保留已读状态 */
	public void parseNotice(String jsonPath, MyDbHelper dbHelper) {
		for (JsonElement e : array(jsonPath, "notice")) {
			// With CONFLICT_IGNORE, a row that clashes with an existing one is skipped rather than
			// replacing it.
			dbHelper.save("notice", e.getAsJsonObject(), SQLiteDatabase.CONFLICT_IGNORE);
		}
	}

	/** @param clear 1 先删除原有的个人课程 */
	public void saveAllUserCourse(String json, MyDbHelper dbHelper, int clear) {
		// Runs before the response is parsed, so with clear == 1 personal courses are removed even
		// if the response then fails to parse or has a status other than 1. Courses with a
		// class_name stay.
		if (clear == 1) {
			dbHelper.execute("delete from user_course where class_name is null");
		}
		try {
			JsonObject bean = JsonParser.parseString(json).getAsJsonObject();
			if (bean.get("status").getAsInt() == 1) {
				// Unlike the other methods, json here is the response text itself, not a file
				// path.
				save(bean.getAsJsonArray("user_course"), "user_course", DownCourse.class, dbHelper, null, null);
			}
		} catch (Exception e) {
		}
	}
}
