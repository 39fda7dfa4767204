/*
 * Builds lists of recent years for pickers and formats the current local time.
 */
package com.callerix.cloudclassroom_sichuan.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	private static final int YEARS = 5;

	/** 本年度起的近几年，如 {"2026","2025",...} */
	public static String[] Arr_YearsDate() {
		String[] years = new String[YEARS];
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// With current year Y, indices 0 to 4 get Y, Y-1, Y-2, Y-3 and Y-4.
		for (int i = 0; i < YEARS; i++) {
			years[i] = String.valueOf(year - i);
		}
		return years;
	}

	/** 同上，但第0位留给"所有年份" */
	public static String[] Arr_YearsDate1() {
		String[] years = new String[YEARS + 1];
		// Shifts the five years to indices 1 to 5, leaving index 0 for the empty entry set next.
		System.arraycopy(Arr_YearsDate(), 0, years, 1, YEARS);
		years[0] = "";
		return years;
	}

	public static String getCurrentTime() {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
