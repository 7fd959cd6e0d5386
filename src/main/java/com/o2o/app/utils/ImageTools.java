/*
 * Resolves a picked image's URI to a file path and computes a decode sample size under side and
 * pixel limits. The two are independent, but both serve the photo-picking flow.
 */
package com.o2o.app.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picture paths and decode sizes of the photo screens.
 */
public class ImageTools {

	/** The file path behind a picked picture's content URI (or a file URI's own path). */
	public static String getAbsoluteImagePath(Uri uri, Activity activity) {
		// File URIs already carry a filesystem path; only other schemes need a content query.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
		// The query gives null when the provider can't be reached, and the URI's own path is then
		// the fallback.
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			// A provider without a DATA column throws IllegalArgumentException here, and it is not
			// caught.
			int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// An empty cursor falls back to the URI's path. The cursor is closed on every path.
			return cursor.moveToFirst() ? cursor.getString(column) : uri.getPath();
		} finally {
			cursor.close();
		}
	}

	/**
	 * The power of two to pass as inSampleSize so that the decoded picture keeps its shorter side
	 * at least minSideLength and has at most maxNumOfPixels pixels (-1: no limit), from the size
	 * that a bounds-only decode put in options.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lower is the smallest factor meeting the pixel limit. For 4000×3000 with a
		// 1,000,000-pixel limit, sqrt(12) ≈ 3.46 rounds up to 4. upper is the largest factor
		// keeping the shorter side; with no side limit it is capped at 128.
		int lower = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upper = minSideLength == -1 ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		int initial;
		// When the pixel limit needs more shrinking than the side limit allows, the pixel limit
		// wins.
		if (upper < lower) {
			initial = lower;
		} else if (maxNumOfPixels == -1 && minSideLength == -1) {
			initial = 1;
		} else if (minSideLength == -1) {
			// With only the pixel limit set, 4000×3000 at 1,000,000 pixels takes lower = 4.
			initial = lower;
		} else {
			initial = upper;
		}
		// Values up to 8 round up to a power of two, so 3 becomes 4 and 6 becomes 8. Larger values
		// round up to a multiple of 8, so 12 becomes 16.
		if (initial <= 8) {
			int size = 1;
			while (size < initial) {
				size <<= 1;
			}
			return size;
		}
		return (initial + 7) / 8 * 8;
	}
}
