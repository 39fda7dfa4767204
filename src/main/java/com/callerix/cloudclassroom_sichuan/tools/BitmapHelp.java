/*
 * Lazily creates one shared BitmapUtils bound to the application context, so holding it does not
 * keep an activity alive.
 */
package com.callerix.cloudclassroom_sichuan.tools;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {
	private static BitmapUtils bitmapUtils;

	public static BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context.getApplicationContext());
		}
		return bitmapUtils;
	}
}
