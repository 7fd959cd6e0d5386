/*
 * Callback that lets a dialog ask its owner to finish an activity, given a Context.
 */
package com.o2o.app.utils.listener;

import android.content.Context;

/**
 * dialog点击回调接口
 */
public interface DialogClickListen {
	void finishThisActivity(Context context);

}
