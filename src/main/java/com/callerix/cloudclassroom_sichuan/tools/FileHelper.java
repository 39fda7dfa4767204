/*
 * Keeps a newline-separated list of uuids in uuidList.txt under the user directory, appending one
 * line per save.
 */
package com.callerix.cloudclassroom_sichuan.tools;

import android.content.Context;

import com.callerix.cloudclassroom_sichuan.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 已注册的通知uuid，一行一个，存于用户目录下uuidList.txt
 */
public class FileHelper {

	private File file() {
		return new File(MyApplication.getUserDir(), "uuidList.txt");
	}

	public void SavedToText(Context context, String uuid) {
		// Append mode adds to the end of an existing file instead of replacing it. Write failures
		// are only printed.
		try (FileWriter writer = new FileWriter(file(), true)) {
			writer.write(uuid + "\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<String> readFromFile(Context context) {
		if (!file().exists()) {
			return null;
		}
		// Returns null when the file is missing, otherwise a mutable list. Trailing empty pieces
		// are dropped by split, so "a\nb\n" gives [a, b]. A uuid saved twice appears twice.
		return new ArrayList<String>(Arrays.asList(FileUtil.ReadTxtFile(file().getPath()).split("\n")));
	}

	public static void deleteDirectory(String path) {
		FileUtil.delete(new File(path));
	}
}
