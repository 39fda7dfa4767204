/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding. A fresh Cipher is built
 * per call from the key's UTF-8 bytes.
 */
package com.callerix.cloudclassroom_sichuan.tools;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密解密（密码、用户信息和学习同步数据），结果以Base64表示
 */
public class DesUtil {
	private static final String KEY = "CloudStudy";

	public static String encrypt(String data) throws Exception {
		// NO_WRAP keeps the Base64 text on one line, with no inserted line breaks.
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, KEY).doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String decrypt(String data) throws Exception {
		return decrypt(KEY, data);
	}

	public static String decrypt(String key, String data) throws Exception {
		// The input is trimmed before decoding, so a trailing newline or spaces are tolerated. A
		// wrong key or corrupt text throws.
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data.trim(), Base64.DEFAULT)), "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec reads only the first eight key bytes and throws if there are fewer.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}
}
