/*
 * Behaves exactly as RefreshListView1; it only passes the layout inflation constructor on.
 */
package com.o2o.app.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RefreshListView1 under the name its screen uses.
 */
public class RefreshListView3 extends RefreshListView1 {

	public RefreshListView3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
