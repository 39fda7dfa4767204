/*
 * Stores the user record DES-encrypted under "user_info" in the "config" preferences and reads it
 * back split into fields.
 */
package com.callerix.cloudclassroom_sichuan.tools;

import android.content.Context;

/**
 * 用户信息以密钥"CloudStudy"加密后保存在设置(config)中
 */
public class Encrypt {

	/**
	 * commit() writes synchronously and returns after the preference is stored.
	 */
	public static void saveUserInfo(Context context, String info) throws Exception {
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putString("user_info", DesUtil.encrypt(info)).commit();
	}

	public static String getUserInfo(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("user_info", "");
	}

	/**
	 * 解密后的用户信息：system_uuid, user_id, uuid, status, realname, avatar, is_class_teacher；
	 * 没有用户信息时为null
	 */
	public static String[] getUserFields(Context context) {
		try {
			// Fields are separated by colons. A record with fewer than seven parts, or one that
			// fails to decode or decrypt, gives null, so callers need only a null check before
			// indexing up to 6.
			String[] fields = decrypt("CloudStudy", getUserInfo(context)).split(":");
			return fields.length < 7 ? null : fields;
		} catch (Exception e) {
			return null;
		}
	}

	public static String decrypt(String key, String data) throws Exception {
		return DesUtil.decrypt(key, data);
	}
}
