// Stand-in for the ad SDK's native ad, not the vendor's code.
package com.valledor.app.mg.natives;

import android.view.ViewGroup;

import java.util.HashMap;

/** The stand-in ad service has no ads, so it never hands one of these out. */
public class MgNativeAdInfo {
	private final HashMap<String, Object> content = new HashMap<String, Object>();

	/** "title", "image_url" and "link" of the ad. */
	public HashMap<String, Object> getContent() {
		return content;
	}

	public void clickAd() {
	}

	/** Ties the ad to the view that shows it. */
	public void attachAdView(ViewGroup view) {
	}
}
