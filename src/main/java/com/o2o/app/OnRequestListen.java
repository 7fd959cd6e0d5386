/*
 * Package-private callback implemented by ErrorActivity and called when the no-data view is
 * clicked.
 */
package com.o2o.app;

import android.view.View;

interface OnRequestListen {
	
	void onClickNodata(View loading);

}
