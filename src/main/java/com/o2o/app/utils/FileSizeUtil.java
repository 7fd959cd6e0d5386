/*
 * Sums file lengths recursively and reports the total in kilobytes as the text of a double.
 */
package com.o2o.app.utils;

import java.io.File;

/**
 * Sizes of files and folders.
 */
public class FileSizeUtil {

	/**
	 * The size of the file, or of everything in the folder, in KB as a decimal number ("0.0" for
	 * a path that doesn't exist). The callers compare it with 300 to decide whether to compress.
	 */
	public static String getAutoFileOrFilesSize(String path) {
		// Divides by 1024.0 for a fractional result: 307200 bytes gives "300.0" and 1536 bytes
		// gives "1.5".
		return String.valueOf(sizeOf(new File(path)) / 1024.0);
	}

	private static long sizeOf(File file) {
		// A missing path is not a directory, and File.length returns 0 for it.
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		// A folder that can't be listed counts as 0 bytes.
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}
}
