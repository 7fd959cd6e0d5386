/*
 * Deletes every entry in the app's internal cache directory through FileUtil.delete, which also
 * takes folders. The directory itself is kept.
 */
package com.o2o.app.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cached data.
 */
public class DataCleanManager {

	/** Empties the internal cache folder (/data/data/<package>/cache). */
	public static void cleanInternalCache(Context context) {
		File[] files = context.getCacheDir().listFiles();
		// listFiles gives null when the directory can't be listed; then nothing is deleted.
		if (files != null) {
			for (File file : files) {
				FileUtil.delete(file);
			}
		}
	}
}
