/*
 * Hex-encodes the MD5 digest of a string's UTF-8 bytes.
 */
package com.callerix.cloudclassroom_sichuan.tools;

import java.security.MessageDigest;

public class MD5 {

	public static String toMd5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				// %02x keeps leading zeros, so each of the 16 bytes gives two lowercase digits and
				// a successful result has 32 characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
