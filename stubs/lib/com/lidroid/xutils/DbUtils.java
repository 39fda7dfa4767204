// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members the app calls.
package com.lidroid.xutils;

import android.database.sqlite.SQLiteDatabase;

/** Handed out for the app's database; the app makes no call on it. */
public class DbUtils {

	public static DbUtils create(SQLiteDatabase database) {
		return new DbUtils();
	}
}
