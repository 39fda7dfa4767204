/*
 * File helpers: whole-file reads as UTF-8 text, a JSON validity check, recursive delete and
 * removal of the downloaded installer.
 */
package com.callerix.cloudclassroom_sichuan.tools;

import android.content.Context;

import com.callerix.cloudclassroom_sichuan.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

public class FileUtil {
	public static final String APK_NAME = "CloudClassRoom.apk";

	/** 读取文本文件，文件不存在时返回"" */
	public static String ReadTxtFile(String path) {
		// Reads 8192-byte chunks into memory and decodes once at the end, so a multi-byte
		// character split across chunks still decodes. Any read error returns the same result as a
		// missing file.
		try (FileInputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isJson(String json) {
		try {
			new JSONObject(json);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isExists(String path) {
		return new File(path).exists();
	}

	/**
	 * Deletes depth first, children before their directory, since a non-empty directory cannot be
	 * removed. listFiles gives null for a plain file or a missing path, so single files take the
	 * same path. Failures are silent.
	 */
	public static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}

	/** 删除上次下载的安装包 */
	public static void deleteApp(Context context) {
		// This is the same path BaseActivity downloads the update to.
		new File(MyApplication.rootFile, APK_NAME).delete();
	}
}
