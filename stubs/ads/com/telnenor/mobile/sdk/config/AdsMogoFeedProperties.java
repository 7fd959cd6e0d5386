// Stand-in for the AdsMogo ad SDK's feed ad request, not the vendor's code.
package com.telnenor.mobile.sdk.config;

import android.app.Activity;

import com.adsmogo.listener.AdsMogoFeedListener;

public class AdsMogoFeedProperties {
	private final String slotId;
	private AdsMogoFeedListener listener;

	public AdsMogoFeedProperties(Activity activity, String slotId) {
		this.slotId = slotId;
	}

	public String getSlotId() {
		return slotId;
	}

	public void setAdsMogoFeedListener(AdsMogoFeedListener listener) {
		this.listener = listener;
	}

	public AdsMogoFeedListener getAdsMogoFeedListener() {
		return listener;
	}
}
