/*
 * Shows a short toast on every connectivity broadcast that arrives while no network is available;
 * getting a connection back shows nothing.
 */
package com.o2o.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.o2o.app.utils.LogUtils;

/**
 * Connectivity changes (android.net.conn.CONNECTIVITY_CHANGE): tells the user when the network is lost.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!LogUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, "抱歉,您的网络不太给力", Toast.LENGTH_SHORT).show();
		}
	}
}
