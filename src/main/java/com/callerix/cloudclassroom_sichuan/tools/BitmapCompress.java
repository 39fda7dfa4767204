/*
 * Corrects photo orientation: readPictureDegree maps a file's EXIF orientation tag to 0, 90, 180
 * or 270 degrees, and rotaingImageView turns a bitmap by that angle.
 */
package com.callerix.cloudclassroom_sichuan.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

public class BitmapCompress {

	/** 照片的旋转角度 */
	public static int readPictureDegree(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any other orientation value, including mirrored ones, and any read failure yield 0, so
		// callers skip rotation.
		return 0;
	}

	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		if (angle == 0 || bitmap == null) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Builds a new bitmap with the rotation applied. At 90 degrees a 400x300 bitmap becomes
		// 300x400, and the last argument turns on filtering.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
