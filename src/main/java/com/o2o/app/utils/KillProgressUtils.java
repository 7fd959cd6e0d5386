/*
 * Passes the caller's context to Session.killBackgroundProcess, which does all of the work.
 */
package com.o2o.app.utils;

import android.content.Context;

import com.o2o.app.Session;

/**
 * Frees memory before the camera starts by ending this app's background processes.
 */
public class KillProgressUtils {

	public static void killAll(Context context) {
		Session.killBackgroundProcess(context);
	}
}
