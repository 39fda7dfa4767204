// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members the app calls.
package com.lidroid.xutils;

import android.database.sqlite.SQLiteDatabase;

/** Hands out the app's database; the app makes no other call on it. */
public class DbUtils {
	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static DbUtils create(SQLiteDatabase database) {
		return new DbUtils(database);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}
}
