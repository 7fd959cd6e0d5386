// Stand-in for the AdsMogo ad SDK's banner request, not the vendor's code.
package com.telnenor.mobile.sdk.config;

import android.app.Activity;
import android.view.ViewGroup;

import com.adsmogo.listener.AdsMogoListener;

/** A banner slot shown in a container; the stand-in never fills it. */
public class BannerProperties {
	private final BannerController<ViewGroup> controller;
	private AdsMogoListener listener;

	public BannerProperties(Activity activity, String slotId, ViewGroup container) {
		controller = new BannerController<ViewGroup>();
	}

	public void setStretch(boolean stretch) {
	}

	public void setManualRefresh(boolean manualRefresh) {
	}

	public void setAdsMogoListener(AdsMogoListener listener) {
		this.listener = listener;
	}

	public AdsMogoListener getAdsMogoListener() {
		return listener;
	}

	public BannerController<?> getController() {
		return controller;
	}
}
