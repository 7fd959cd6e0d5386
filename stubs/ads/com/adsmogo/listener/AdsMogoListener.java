// Stand-in for the AdsMogo ad SDK's banner listener, not the vendor's code.
package com.adsmogo.listener;

import android.view.ViewGroup;

public interface AdsMogoListener {
	void onInitFinish();

	void onRequestAd();

	void onReceiveAd(ViewGroup adView);

	void onFailedReceiveAd();

	void onClickAd();

	void onRealClickAd();

	/** Returns whether the listener animates the closing itself. */
	boolean onCloseAd();
}
