/*
 * Loads a local image at reduced resolution in two decodes: the first reads only the size, and the
 * second decodes pixels with a sample factor worked out from that size and the requested width and
 * height.
 */
package com.o2o.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 缩略图工具：按需要的宽高缩小采样读取本地图片。
 */
public class BitmapTool {

	/** 读取path处的图片，采样到不小于width×height的最小尺寸；文件不存在时抛出FileNotFoundException */
	public static Bitmap getBitmap(String path, int width, int height) throws FileNotFoundException {
		if (path == null || !new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// Takes the smaller of the two ratios so that neither side drops far below the request.
		// The max(…, 1) guards stop a division by zero and keep the factor at least 1. Example:
		// 4000×3000 to 1000×1000 gives min(4, 3) = 3.
		opts.inSampleSize = Math.max(1, Math.min(opts.outWidth / Math.max(width, 1), opts.outHeight / Math.max(height, 1)));
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}
}
