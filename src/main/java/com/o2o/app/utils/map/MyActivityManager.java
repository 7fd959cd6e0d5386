/*
 * One eagerly created shared instance that all screens of the flow reach through getInstance.
 */
package com.o2o.app.utils.map;

import com.o2o.app.push.MianTaskManager;

/**
 * The screens of one publishing flow (post an item: category, confirm...), apart from the app's
 * other screens, so that finishing the flow closes only them.
 */
public class MyActivityManager extends MianTaskManager {

	private static final MyActivityManager instance = new MyActivityManager();

	public static MyActivityManager getInstance() {
		return instance;
	}
}
