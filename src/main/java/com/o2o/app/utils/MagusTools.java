/*
 * Helpers for the photo screens with no shared state except one Random. getPopupWindow delegates,
 * isCameraCanUse probes the camera by opening and releasing it, and randomNumber builds digit
 * strings.
 */
package com.o2o.app.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.widget.PopupWindow;

import java.util.Random;

/**
 * Popup, camera and random-name helpers of the photo screens.
 */
public class MagusTools {

	/**
	 * One generator is seeded once and reused by every call.
	 */
	private static final Random random = new Random();

	/** The same popup as CommonUtil.getPopupWindow: the layout at the given size, focusable. */
	public static PopupWindow getPopupWindow(Activity activity, int layout, int animStyle, int width,
			int height) {
		// A pure delegate, so any change in CommonUtil.getPopupWindow changes this result too.
		return CommonUtil.getPopupWindow(activity, layout, animStyle, width, height);
	}

	/** False when the camera can't be opened (no permission, or in use). */
	@SuppressWarnings("deprecation")
	public static boolean isCameraCanUse() {
		Camera camera = null;
		try {
			// Opens the first back-facing camera. It throws a RuntimeException when the camera is
			// in use or access is denied, and returns null on a device without one.
			camera = Camera.open();
			return camera != null;
		} catch (RuntimeException e) {
			return false;
		} finally {
			if (camera != null) {
				// Releasing in every case keeps the probe from holding the camera that the real
				// camera screen needs next.
				camera.release();
			}
		}
	}

	/** n random digits, to make a file name unique. */
	public static String randomNumber(int n) {
		StringBuilder digits = new StringBuilder(n);
		for (int i = 0; i < n; i++) {
			// Digits are appended as characters, so leading zeros survive: randomNumber(4) can
			// give "0372". n = 0 gives "".
			digits.append(random.nextInt(10));
		}
		return digits.toString();
	}
}
