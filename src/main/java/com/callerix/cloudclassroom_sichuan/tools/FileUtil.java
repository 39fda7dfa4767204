package com.callerix.cloudclassroom_sichuan.tools;

import android.content.Context;

import com.callerix.cloudclassroom_sichuan.MyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

public class FileUtil {
	public static final String APK_NAME = "CloudClassRoom.apk";

	/** 读取文本文件，文件不存在时返回"" */
	public static String ReadTxtFile(String path) {
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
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
		new File(MyApplication.rootFile, APK_NAME).delete();
	}
}
