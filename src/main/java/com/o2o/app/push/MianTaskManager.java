/*
 * Keeps one shared list of open activities, and every public method holds the instance's lock
 * while using it. Adding and reading first prune entries that are finishing or destroyed.
 * pushOneActivity moves an activity that is already listed to the end, so each appears once and
 * the last entry is always the newest.
 */
package com.o2o.app.push;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's open screens, in the order they were created (Session.pushOneActivity adds each
 * one). Screens that have finished or were destroyed drop out of the list.
 */
public class MianTaskManager {

	private static final MianTaskManager instance = new MianTaskManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	protected MianTaskManager() {
	}

	public static MianTaskManager getInstance() {
		return instance;
	}

	public synchronized void pushOneActivity(Activity activity) {
		prune();
		activities.remove(activity);
		activities.add(activity);
	}

	/** The newest screen still open, or null when there is none. */
	public synchronized Activity getLastActivity() {
		prune();
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	public synchronized void finishAllActivity() {
		butHomeActivity(null);
	}

	/** Finishes every screen but home (all of them when home is null). */
	public synchronized void butHomeActivity(Activity home) {
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			Activity activity = it.next();
			// Compared by identity. With home null every entry differs, so finishAllActivity
			// finishes and drops them all; a real home stays listed and open.
			if (activity != home) {
				activity.finish();
				it.remove();
			}
		}
	}

	private void prune() {
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			Activity activity = it.next();
			if (activity.isFinishing() || activity.isDestroyed()) {
				it.remove();
			}
		}
	}
}
