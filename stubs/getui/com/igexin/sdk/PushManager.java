// Stand-in for the Getui push SDK's manager, not the vendor's code.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Keeps the push switch and logs the feedback for received messages. No push service runs: a
 * message reaches the app only when something broadcasts PushConsts.ACTION.
 */
public class PushManager {
	private static final PushManager INSTANCE = new PushManager();
	private boolean on;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		on = true;
	}

	public void turnOnPush(Context context) {
		on = true;
	}

	public boolean isPushTurnedOn(Context context) {
		return on;
	}

	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		Log.i("PushManager", "feedback " + taskId + "/" + messageId + "/" + actionId);
		// Always true, and nothing is sent to the push server as the SDK does.
		return true;
	}
}
