/*
 * Adds nothing to PopwindowNaviTicket: the constructor hands on all four arguments, and the
 * sheet's behaviour comes from that class.
 */
package com.o2o.app.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.o2o.app.utils.layer.PopNavigationListener;

/**
 * PopwindowNaviTicket under the name the store map uses: the same driving, transit and walking
 * sheet, shown on construction.
 */
public class PopwindowNavigation extends PopwindowNaviTicket {

	public PopwindowNavigation(Context context, Activity activity,
			PopNavigationListener popNavigationListener, View parentParm) {
		super(context, activity, popNavigationListener, parentParm);
	}
}
