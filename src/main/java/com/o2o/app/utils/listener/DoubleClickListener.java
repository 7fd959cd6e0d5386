/*
 * One process-wide gate that every caller shares. The first tap is accepted and opens a 500 ms
 * window in which further taps from any button are rejected.
 */
package com.o2o.app.utils.listener;

import android.os.SystemClock;

/**
 * Guards buttons against a second tap while the first one's screen or request is starting.
 */
public class DoubleClickListener {

	/** Taps closer together than this, in milliseconds, count as one. */
	private static final long INTERVAL = 500;
	/**
	 * Static, so one fast tap on button A also blocks a tap on button B.
	 */
	private static long lastClickTime;
	private static boolean clicked;

	/** True for a tap that comes within INTERVAL of the last accepted one. */
	public static synchronized boolean isFastDoubleClick() {
		// uptimeMillis is unaffected when the wall clock is changed, so a clock change cannot
		// reopen or extend the window.
		long now = SystemClock.uptimeMillis();
		// Example: a tap at 1000 is accepted, a tap at 1300 is rejected, and a tap at 1600 is
		// accepted. A rejected tap does not move lastClickTime, so the window is never extended.
		if (clicked && now - lastClickTime < INTERVAL) {
			return true;
		}
		clicked = true;
		lastClickTime = now;
		return false;
	}
}
