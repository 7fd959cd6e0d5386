/*
 * Behaves exactly as RefreshListView1; it only passes the layout inflation constructor on.
 */
package com.o2o.app.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RefreshListView1 under the name its screens use.
 */
public class RefreshListViewMarket extends RefreshListView1 {

	public RefreshListViewMarket(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
