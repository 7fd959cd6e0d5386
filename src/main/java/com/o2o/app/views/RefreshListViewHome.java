/*
 * Adds nothing to RefreshListView1 but two listener interfaces; an object of either is also of the
 * RefreshListView1 type, so setOnRefreshListener and setOnLoadMoreListener accept it.
 */
package com.o2o.app.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RefreshListView1 under the name its screen uses. The listener types are declared here too
 * because the screen imports them by this class's name.
 */
public class RefreshListViewHome extends RefreshListView1 {

	public interface IOnRefreshListener extends RefreshListView1.IOnRefreshListener {
	}

	public interface IOnLoadMoreListener extends RefreshListView1.IOnLoadMoreListener {
	}

	public RefreshListViewHome(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
