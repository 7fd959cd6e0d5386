/*
 * Callback for a tap on the no-data view, given that view.
 */
package com.o2o.app.newsfresh;

import android.view.View;

interface OnRequestListenFragment {
	public void onClickNodata(View onClickNodata);
}
