/*
 * Downloads and decodes an image with a blocking stream, so it has to run off the main thread,
 * where Android rejects network access.
 */
package com.o2o.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches a picture by URL on the calling thread.
 */
public class BitmapHelper {

	/** The picture at url, or null if it can't be fetched or decoded. */
	public static Bitmap getBitmap(String url) {
		InputStream in = null;
		try {
			in = new URL(url).openStream();
			// decodeStream returns null rather than throwing when the bytes are no image. A
			// malformed URL throws an IOException and also ends as null.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			LogUtils.D("getBitmap " + url + ": " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
	}
}
