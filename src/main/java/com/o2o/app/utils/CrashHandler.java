/*
 * A process-wide singleton uncaught-exception handler. init records a context and the default
 * handler that is current at that moment; it does not install this instance. When a crash reaches
 * it, it logs the thread name, version and stack trace and then delegates to the recorded handler.
 */
package com.o2o.app.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception with the app's version, then hands it to the handler that was the
 * default before init, which ends the process as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler instance = new CrashHandler();
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Only the first call captures the previous default. A later init, made after this
		// instance has become the default, therefore can't make it its own delegate.
		if (defaultHandler == null) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtils.D("crash in " + thread.getName() + ", version "
				+ (context == null ? "?" : LogUtils.getVersionName(context)) + "\n"
				+ Log.getStackTraceString(ex));
		// The check against this prevents endless recursion. With no recorded handler the crash is
		// only logged.
		if (defaultHandler != null && defaultHandler != this) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
