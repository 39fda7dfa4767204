/*
 * Opens one SQLite database per logged-in user, named from the user_id in the config preferences,
 * holding tables for courses, SCORM units and their sync data, downloads, chat and notices. Reads
 * go through query, which turns each cursor row into a JSON object keyed by column name and lets
 * Gson build the bean, so bean fields must match column names. Writes go through save, which
 * copies matching primitive JSON fields, or through execute with raw SQL; the named helpers wrap
 * these for each table.
 */
package com.callerix.cloudclassroom_sichuan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callerix.cloudclassroom_sichuan.DownloadStatus;
import com.callerix.cloudclassroom_sichuan.bean.Chat;
import com.callerix.cloudclassroom_sichuan.bean.DownCourse;
import com.callerix.cloudclassroom_sichuan.bean.Download_Course;
import com.callerix.cloudclassroom_sichuan.bean.Notice;
import com.callerix.cloudclassroom_sichuan.bean.Scorm_Sync;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 每个用户一个数据库：&lt;user_id&gt;_CloudClassRoom.db
 */
public class MyDbHelper extends SQLiteOpenHelper {
	/**
	 * Shared helper for the current user; getInstance replaces it whenever the stored user_id
	 * yields a different database name.
	 */
	public static MyDbHelper instance;
	/**
	 * Rows in either active state, INIT or DOWNLOADING; shared by isDownLoading and
	 * getINTODownloadCourse.
	 */
	private static final String ACTIVE = "select * from download_course where status in (?,?)";

	private MyDbHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	/**
	 * Before any user_id is saved, the name falls back to no_CloudClassRoom.db. Comparing names on
	 * every call switches databases when a different user logs in, and the application context
	 * keeps the helper from holding an activity.
	 */
	public static MyDbHelper getInstance(Context context) {
		String name = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("user_id", "no") + "_CloudClassRoom.db";
		if (instance == null || !instance.getDatabaseName().equals(name)) {
			instance = new MyDbHelper(context.getApplicationContext(), name);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table user_course (id integer, user_course_id integer, course_no text, course_name text, lecturer text, period real, progress real, type integer, courseware_type integer, class_name text, primary key(id, user_course_id))");
		db.execSQL("create table scorm (id integer primary key autoincrement, course_id integer, sco_id text, sco_name text, sco_url text, course_sco_id text unique, type integer, group_id text, duration integer)");
		db.execSQL("create table scorm_sync (id integer primary key autoincrement, course_id integer, course_sco_id text, last_learn_time text, learn_times integer, session_time integer, lesson_location integer, user_course_id integer)");
		// course_sco_id is the key, so a sco is queued at most once; addCourse relies on this
		// together with CONFLICT_IGNORE.
		db.execSQL("create table download_course (course_sco_id text primary key, course_id integer, course_no text, sco_id text, sco_name text, sco_url text, status integer, progress integer)");
		db.execSQL("create table chat (id integer primary key, relation_id text, user_id integer, realname text, avatar text, content text, create_time text)");
		db.execSQL("create table notice (id integer primary key, relation_id text, title text, content text, create_time text, is_read integer default 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public DbUtils getDbUtils() {
		return DbUtils.create(getWritableDatabase());
	}

	/** 查询结果按列名转成bean */
	public <T> List<T> query(Class<T> type, String sql, String... args) {
		List<T> list = new ArrayList<T>();
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		Gson gson = new Gson();
		while (c.moveToNext()) {
			JsonObject row = new JsonObject();
			for (int i = 0; i < c.getColumnCount(); i++) {
				if (c.getType(i) == Cursor.FIELD_TYPE_INTEGER || c.getType(i) == Cursor.FIELD_TYPE_FLOAT) {
					row.addProperty(c.getColumnName(i), c.getDouble(i));
				} else {
					row.addProperty(c.getColumnName(i), c.getString(i));
				}
			}
			list.add(gson.fromJson(row, type));
		}
		c.close();
		return list;
	}

	/**
	 * True when the query yields at least one row; the selected columns do not matter.
	 */
	private boolean exists(String sql, String... args) {
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		boolean exists = c.moveToFirst();
		c.close();
		return exists;
	}

	/**
	 * Text of the first column of the first row, or null when there is no row or the value is
	 * null.
	 */
	private String first(String sql, String... args) {
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}

	/** 以json对象的字段写入一行（主键相同则替换） */
	public void save(String table, JsonObject row) {
		save(table, row, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * An empty select supplies the column names, so only keys that are real columns are written;
	 * nested objects and arrays are skipped, and every value is bound as a string, leaving SQLite
	 * column affinity to convert numbers. The conflict mode decides duplicate keys:
	 * CONFLICT_IGNORE keeps the existing row.
	 */
	public void save(String table, JsonObject row, int conflict) {
		ContentValues values = new ContentValues();
		Cursor c = getReadableDatabase().rawQuery("select * from " + table + " limit 0", null);
		List<String> columns = Arrays.asList(c.getColumnNames());
		c.close();
		for (String key : row.keySet()) {
			if (columns.contains(key) && row.get(key).isJsonPrimitive()) {
				values.put(key, row.get(key).getAsString());
			}
		}
		getWritableDatabase().insertWithOnConflict(table, null, values, conflict);
	}

	public void execute(String sql, Object... args) {
		getWritableDatabase().execSQL(sql, args);
	}

	public List<Chat> getChats(int count, String relation_id) {
		// Newest messages first because of id desc, at most count of them.
		return query(Chat.class, "select * from chat where relation_id=? order by id desc limit ?", relation_id, count + "");
	}

	public int getMaxChatId(String relation_id) {
		// max over no rows still returns one row holding NULL, so first gives null and the result
		// is 0.
		String id = first("select max(id) from chat where relation_id=?", relation_id);
		return id == null ? 0 : Integer.parseInt(id);
	}

	public List<Scorm_Sync> getCourseID() {
		// One entry per distinct course and user_course_id pair; the other Scorm_Sync fields stay
		// at their defaults.
		return query(Scorm_Sync.class, "select distinct course_id, user_course_id from scorm_sync");
	}

	public List<Scorm_Sync> getInfo(int course_id, int user_course_id) {
		return query(Scorm_Sync.class, "select * from scorm_sync where course_id=? and user_course_id=?", course_id + "", user_course_id + "");
	}

	public String getScoID(String course_sco_id) {
		return first("select sco_id from scorm where course_sco_id=?", course_sco_id);
	}

	public void setCourseProgress(int course_id, float progress, int user_course_id) {
		execute("update user_course set progress=? where id=? and user_course_id=?", progress, course_id, user_course_id);
	}

	/** 学习时长已同步到服务器，本地清零 */
	public void setScoTime(int course_id, int user_course_id) {
		execute("update scorm_sync set session_time=0 where course_id=? and user_course_id=?", course_id, user_course_id);
	}

	/**
	 * @param type 0 未学必修，1 必修，2 选修，3 已完成，4 已下载
	 * @param start 跳过的条数
	 */
	public List<DownCourse> getCourseList(int type, int start, String class_name) {
		// Indexed by type, so a type outside 0 to 4 throws ArrayIndexOutOfBoundsException. In
		// SQLite, limit -1 means no upper bound, so the offset only skips start rows. Only type 4
		// has an extra parameter, bound before start: type 4 with start 20 binds
		// DOWNLOAD_COMPLETE, then 20.
		String[] where = { "type=1 and progress=0", "type=1", "type=2", "progress>=100",
				"id in (select course_id from download_course where status=?)" };
		String sql = "select * from user_course where " + where[type] + " order by id limit -1 offset ?";
		return type == 4 ? query(DownCourse.class, sql, DownloadStatus.DOWNLOAD_COMPLETE + "", start + "")
				: query(DownCourse.class, sql, start + "");
	}

	public boolean isDownLoading() {
		return exists(ACTIVE, DownloadStatus.INIT + "", DownloadStatus.DOWNLOADING + "");
	}

	public List<Download_Course> getINTODownloadCourse() {
		return query(Download_Course.class, ACTIVE, DownloadStatus.INIT + "", DownloadStatus.DOWNLOADING + "");
	}

	/**
	 * Moves every active download to PAUSE in one statement; waiting rows keep their status.
	 */
	public void PauseDownload() {
		execute("update download_course set status=? where status in (?,?)", DownloadStatus.PAUSE, DownloadStatus.INIT,
				DownloadStatus.DOWNLOADING);
	}

	public boolean isWaitDownload() {
		return exists("select 1 from download_course where status=?", DownloadStatus.WAIT + "");
	}

	public List<Download_Course> getDownloads() {
		// Ordered by rowid; onNewDownLoad starts the first waiting row in this order.
		return query(Download_Course.class, "select * from download_course order by rowid");
	}

	public List<Download_Course> getDownloads(int status) {
		return query(Download_Course.class, "select * from download_course where status=? order by rowid", status + "");
	}

	public List<Notice> getNoticeList(String relation_id) {
		return query(Notice.class, "select * from notice where relation_id=? order by id desc", relation_id);
	}

	public void updateIsRead(int id) {
		execute("update notice set is_read=1 where id=?", id);
	}

	/**
	 * Also false when no row has this id, so notices that were never stored locally show as
	 * unread.
	 */
	public boolean isRead(int id) {
		return exists("select 1 from notice where id=? and is_read=1", id + "");
	}
}
