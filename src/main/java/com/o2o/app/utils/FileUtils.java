/*
 * Re-encodes a photo at reduced size for upload. A bounds-only decode measures the picture, a
 * power-of-two sample factor is chosen, the pixels are decoded with it and written as JPEG.
 * Whenever decoding or writing fails, the original file is returned so the caller can still upload
 * something.
 */
package com.o2o.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a photo before a web page uploads it.
 */
public class FileUtils {

	/** Longest side of a compressed picture, in pixels. */
	private static final int MAX_SIDE = 1280;

	/**
	 * Writes the picture at path, scaled down to MAX_SIDE and as JPEG of quality 80, to
	 * compressPath and returns that file; the original file if the picture can't be read or written.
	 */
	public static File compressFile(String path, String compressPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample until the longest side fits. For 4000×3000: 4000 > 1280, then 2000 >
		// 1280, then 1000 fits, so the sample is 4 and the decoded picture is about 1000×750.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// Null means the file was missing or not a picture.
		if (bitmap == null) {
			return new File(path);
		}
		File target = new File(compressPath);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(target);
			// The output is always JPEG at quality 80, whatever the source format or
			// compressPath's extension.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			return target;
		} catch (IOException e) {
			LogUtils.D("compressFile " + compressPath + ": " + e);
			return new File(path);
		} finally {
			// Recycling in finally frees the pixels on success and failure alike. The bitmap must
			// not be used after this.
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
	}

	/**
	 * Null is ignored, and the delete result is not checked, so a missing file is no error.
	 */
	public static void delFile(String path) {
		if (path != null) {
			new File(path).delete();
		}
	}
}
