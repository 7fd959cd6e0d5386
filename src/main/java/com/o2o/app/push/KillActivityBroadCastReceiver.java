/*
 * On a kill.activity broadcast, asks MianTaskManager to act on the stack through butHomeActivity,
 * passing the Session's home activity, whenever the top activity is not that home activity.
 * Otherwise it only logs.
 */
package com.o2o.app.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.o2o.app.BQApplication;
import com.o2o.app.utils.LogUtils;

public class KillActivityBroadCastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(!TextUtils.isEmpty(action) && TextUtils.equals(action, "kill.activity")){
			Activity lastActivity = MianTaskManager.getInstance().getLastActivity();
			if(!lastActivity.equals(BQApplication.getInstance().getSession().getHomeActivity())){
				MianTaskManager.getInstance().butHomeActivity(BQApplication.getInstance().getSession().getHomeActivity());
			}else{
				LogUtils.D("not kill Activity");
			}
		}		
	}
}
