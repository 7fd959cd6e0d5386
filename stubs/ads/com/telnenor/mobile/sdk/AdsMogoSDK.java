// Stand-in for the AdsMogo ad SDK, not the vendor's code.
package com.telnenor.mobile.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telnenor.mobile.sdk.config.AdsMogoFeedProperties;
import com.telnenor.mobile.sdk.config.BannerProperties;

/**
 * No ad service is reached: every request answers, on the main thread after the call returns,
 * that there is no ad.
 */
public class AdsMogoSDK {
	/** The error code of a request that found no ad. */
	public static final int NO_AD = 0;

	public void init(Context context) {
	}

	public void attach(final AdsMogoFeedProperties properties) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (properties.getAdsMogoFeedListener() != null) {
					properties.getAdsMogoFeedListener().onRequestFeedAdFail(properties.getSlotId(), NO_AD);
				}
			}
		});
	}

	public void attach(final BannerProperties properties) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (properties.getAdsMogoListener() != null) {
					properties.getAdsMogoListener().onInitFinish();
					properties.getAdsMogoListener().onRequestAd();
					properties.getAdsMogoListener().onFailedReceiveAd();
				}
			}
		});
	}
}
