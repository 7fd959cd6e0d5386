/*
 * Behaves exactly as RefreshListView1; it only passes the layout inflation constructor on.
 */
package com.o2o.app.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RefreshListView1 under the name its screens use.
 */
public class RefreshListViewYoung extends RefreshListView1 {

	public RefreshListViewYoung(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
