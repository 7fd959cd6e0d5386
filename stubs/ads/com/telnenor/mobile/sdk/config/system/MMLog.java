// Stand-in for the AdsMogo ad SDK's logger, not the vendor's code.
package com.telnenor.mobile.sdk.config.system;

import android.util.Log;

public class MMLog {

	public static void i(String message) {
		Log.i("AdsMogo", message);
	}
}
