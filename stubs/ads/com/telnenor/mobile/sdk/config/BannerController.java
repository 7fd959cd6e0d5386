// Stand-in for the AdsMogo ad SDK's banner controller, not the vendor's code.
package com.telnenor.mobile.sdk.config;

/** Controls a banner once shown; the stand-in never shows one. */
public class BannerController<T> {

	BannerController() {
	}
}
