// Stand-in for the XG push service (com.tencent.android.tpush), which can't be had here: it only keeps
// the tags set for this device, in the shared preferences "xg_push", so a run can read them back.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class XGPushManager {

	private static void change(Context context, String tag, boolean add) {
		SharedPreferences sp = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
		Set<String> tags = new HashSet<String>(sp.getStringSet("tags", new HashSet<String>()));
		if (add) {
			tags.add(tag);
		} else {
			tags.remove(tag);
		}
		sp.edit().putStringSet("tags", tags).commit();
	}

	public static void setTag(Context context, String tag) {
		change(context, tag, true);
	}

	public static void deleteTag(Context context, String tag) {
		change(context, tag, false);
	}
}
