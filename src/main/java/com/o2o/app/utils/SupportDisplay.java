/*
 * Passes straight through to Display.getSize, which writes into the caller's Point rather than
 * returning a new one.
 */
package com.o2o.app.utils;

import android.graphics.Point;
import android.view.Display;

/**
 * Screen size.
 */
public class SupportDisplay {

	/** Fills size with the display's width and height in pixels. */
	public static void getSize(Display display, Point size) {
		display.getSize(size);
	}
}
