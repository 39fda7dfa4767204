// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members the app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image from a URL or a file in an ImageView, loaded off the main thread, kept in a
 * memory cache and (for URLs) in a disk cache under the app's cache folder.
 */
public class BitmapUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, r -> {
		Thread thread = new Thread(r, "BitmapUtils");
		thread.setDaemon(true);
		return thread;
	});
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final Map<String, Bitmap> memory = new ConcurrentHashMap<String, Bitmap>();
	private final File diskDir;
	private int loadingImage, loadFailedImage;

	public BitmapUtils(Context context) {
		diskDir = new File(context.getCacheDir(), "xBitmapCache");
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	public void display(final ImageView view, final String uri) {
		Bitmap cached = memory.get(uri);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		final int failed = loadFailedImage;
		view.setTag(uri);
		EXECUTOR.execute(() -> {
			final Bitmap bitmap = load(uri);
			MAIN.post(() -> {
				if (!uri.equals(view.getTag())) {
					return;
				}
				if (bitmap != null) {
					memory.put(uri, bitmap);
					view.setImageBitmap(bitmap);
				} else if (failed != 0) {
					view.setImageResource(failed);
				}
			});
		});
	}

	private Bitmap load(String uri) {
		try {
			if (!uri.startsWith("http")) {
				return BitmapFactory.decodeFile(uri);
			}
			File file = new File(diskDir, Integer.toHexString(uri.hashCode()));
			if (!file.exists()) {
				diskDir.mkdirs();
				try (InputStream in = new URL(uri).openStream()) {
					Files.write(file.toPath(), in.readAllBytes());
				}
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			return null;
		}
	}

	public void clearMemoryCache() {
		memory.clear();
	}

	public void clearDiskCache() {
		File[] files = diskDir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	public void clearCache() {
		clearMemoryCache();
		clearDiskCache();
	}
}
