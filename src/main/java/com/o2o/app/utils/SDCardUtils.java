/*
 * Two static helpers over Android's storage APIs: the external storage root as a path string with
 * a trailing slash, so callers can append a file name directly, and the free space of a file
 * system read through StatFs.
 */
package com.o2o.app.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * External storage queries.
 */
public class SDCardUtils {

	/** The external storage root, ending in a separator. */
	public static String getSDCardPath() {
		// The trailing separator is part of the result, so a caller writes getSDCardPath() +
		// "dir/file" with no slash of its own.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	/** The bytes free for the app on the file system that holds path. */
	public static long getFreeBytes(String path) {
		// StatFs reads the file system that holds path, so any existing file or folder on that
		// volume gives the same answer.
		StatFs stat = new StatFs(path);
		return stat.getAvailableBytes();
	}
}
