/*
 * Callbacks announcing that the app has moved to the background or returned to the foreground.
 */
package com.o2o.app.utils.listener;

public interface ICallbackResult {
	
	/**
	 * app进入后台
	 */
	public abstract void OnBackStop();

	/**
	 * app进入前台
	 */
	public abstract void OnBackResume();
}
