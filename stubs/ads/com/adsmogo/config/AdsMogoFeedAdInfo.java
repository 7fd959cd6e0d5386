// Stand-in for the AdsMogo ad SDK's feed ad, not the vendor's code.
package com.adsmogo.config;

import java.util.HashMap;

/** The stand-in ad service has no ads, so it never hands one of these out. */
public class AdsMogoFeedAdInfo {
	private final HashMap<String, Object> content = new HashMap<String, Object>();

	/** "title", "image_url" and "link" of the ad. */
	public HashMap<String, Object> getContent() {
		return content;
	}

	public void clickAd() {
	}
}
