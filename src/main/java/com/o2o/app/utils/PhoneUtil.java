/*
 * Reads a photo's EXIF orientation as a rotation in degrees and rotates a bitmap by such an angle.
 * Together they let a caller make a camera photo upright.
 */
package com.o2o.app.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Turns photos upright from the orientation the camera wrote into them.
 */
public class PhoneUtil {

	/** The photo's rotation in degrees from its EXIF orientation; 0 if it has none. */
	public static int readPictureDegree(String path) {
		try {
			// A photo with no orientation tag reads as ORIENTATION_NORMAL and so gives 0.
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Only the three plain rotations are mapped; mirrored and transposed orientations fall
			// through to 0.
			default:
				return 0;
			}
		} catch (IOException e) {
			// An unreadable file also gives 0, so the caller simply skips rotating.
			return 0;
		}
	}

	/** The bitmap turned by angle degrees. */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Returns a new filtered bitmap. For 90 or 270 degrees the sides swap, so 4000×3000
		// becomes 3000×4000.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
