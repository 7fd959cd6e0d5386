// Stand-in for the AdsMogo ad SDK's entry point, not the vendor's code.
package com.telnenor.mobile.sdk.config;

import com.telnenor.mobile.sdk.AdsMogoSDK;

public class AdsMogoSDKFactory {
	private static final AdsMogoSDK SDK = new AdsMogoSDK();

	public static AdsMogoSDK getAdsMogoSDK() {
		return SDK;
	}

	/** Activities that show ads are registered; the stand-in shows none, so it keeps nothing. */
	public static void registerAcvitity(Class<?> activityClass) {
	}
}
