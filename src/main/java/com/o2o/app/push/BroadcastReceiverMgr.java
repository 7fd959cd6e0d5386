/*
 * Reacts to a phone-state broadcast by reading the current call state. While the application flags
 * an update in progress, it stops the update download service and shuts the whole process down.
 */
package com.o2o.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.o2o.app.BQApplication;
import com.o2o.app.UpdateService;
import com.o2o.app.utils.PublicDataTool;

public class BroadcastReceiverMgr extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		doReceivePhone(context, intent);
	}

	/** 处理电话广播 **/
	private void doReceivePhone(Context context, Intent intent) {
		intent.getStringExtra("incoming_number");
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The state comes from TelephonyManager rather than from the intent. Idle, ringing and
		// off-hook all lead to the same shutdown check, and any other value does nothing.
		int call_state = telephonyManager.getCallState();
		switch (call_state) {
		case TelephonyManager.CALL_STATE_IDLE:
			// "挂断 || 无任何电话状态";
			method_stopokhome(context);
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			// "响铃: ";
			method_stopokhome(context);
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			// "接听 || 拨号中 (出去的电话接通后，在系统中也是走这个状态的)";
			method_stopokhome(context);
			break;
		default:
			break;
		}
	}

	private void method_stopokhome(Context context) {
		BQApplication application = (BQApplication) context.getApplicationContext();
		// Nothing happens unless the application reports an update in progress. The service is
		// stopped, the flag cleared and all activities finished before the process is killed.
		if(application.getIsUpdata()){
			Intent intentStopDownService = new Intent();
			intentStopDownService.setClass(context, UpdateService.class);
			context.stopService(intentStopDownService);
			application.setIsUpdata(false);
			PublicDataTool.finishAllActivity();
			android.os.Process.killProcess(android.os.Process.myPid());  
			System.exit(0);
		}
	}
}
