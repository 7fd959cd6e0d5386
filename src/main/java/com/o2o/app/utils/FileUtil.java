/*
 * Holds the app's folder paths, built from Constant.APP_DATA_PATH when the class loads, plus small
 * byte and text helpers. writedata and readdata share files named directly under APP_DATA_PATH.
 * writedata appends a UTF-8 line and creates the folder first; readdata decodes the whole file as
 * UTF-8 and falls back to "" when getFileBytes fails. Every stream passes through close, which
 * ignores close errors.
 */
package com.o2o.app.utils;

import com.o2o.app.Session;
import com.o2o.app.constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders under Constant.APP_DATA_PATH and small file helpers.
 */
public class FileUtil {

	/** Photos taken or picked for upload. */
	public static String folderimage = Constant.APP_DATA_PATH + "/image";
	/** Recorded voice notes. */
	public static String foldervoice = Constant.APP_DATA_PATH + "/voice";
	/** Downloaded update packages. */
	public static String folderdown = Constant.APP_DATA_PATH + "/download";

	/** Creates the folder (and its parents) if needed and returns it. */
	public static File mkdirBluetooth(String path) {
		// mkdirs also creates missing parents. A path that already exists, as a file or a folder,
		// is returned untouched.
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** The whole file, or null if it can't be read. */
	public static byte[] getFileBytes(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 8 KB chunks until read returns -1. A 20,000-byte file takes reads of 8192,
			// 8192 and 3616 bytes.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			// A missing file raises FileNotFoundException, an IOException, so it also ends as
			// null.
			LogUtils.D("getFileBytes " + path + ": " + e);
			return null;
		} finally {
			close(in);
		}
	}

	/** Deletes a file, or a folder with all it holds. */
	public static void delete(File file) {
		// What a deletion actually does is up to Session.delFolder.
		Session.delFolder(file.getPath());
	}

	/** Appends content as one line to the file of that name in the app's folder. */
	public static void writedata(String content, String file) {
		OutputStream out = null;
		try {
			// The folder is ensured on every call, so the first write after a fresh install still
			// has somewhere to go.
			File target = new File(mkdirBluetooth(Constant.APP_DATA_PATH), file);
			// Append mode: writing "a" and then "b" leaves "a\nb\n".
			out = new FileOutputStream(target, true);
			// Encoding with UTF-8 matches the decoding readdata uses.
			out.write((content + "\n").getBytes("UTF-8"));
		} catch (IOException e) {
			LogUtils.D("writedata " + file + ": " + e);
		} finally {
			close(out);
		}
	}

	/** The text of the file of that name in the app's folder, or "" if there is none. */
	public static String readdata(String file) {
		byte[] bytes = getFileBytes(new File(Constant.APP_DATA_PATH, file).getPath());
		try {
			// Java always provides UTF-8, so the catch only satisfies the checked exception.
			return bytes == null ? "" : new String(bytes, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * It accepts null so it can sit in a finally block after a constructor that threw.
	 */
	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
