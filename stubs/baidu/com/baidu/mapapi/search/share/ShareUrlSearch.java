// Stand-in for the Baidu map SDK's share link search, not the vendor's code.
package com.baidu.mapapi.search.share;

import com.baidu.mapapi.search.core.LocalPlaces;

/**
 * A location's share link is a geo: link to it, labelled with its name (or, without one, the
 * snippet); it reaches the listener on the main thread after the call returns.
 */
public class ShareUrlSearch {
	private OnGetShareUrlResultListener listener;

	public static ShareUrlSearch newInstance() {
		return new ShareUrlSearch();
	}

	public void setOnGetShareUrlResultListener(OnGetShareUrlResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public void requestLocationShareUrl(LocationShareURLOption option) {
		final ShareUrlResult result = new ShareUrlResult();
		// The SDK answers with a short web link from its server, not a geo: link.
		result.url = LocalPlaces.geoUri(option.location, option.name != null ? option.name : option.snippet);
		LocalPlaces.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetLocationShareUrlResult(result);
				}
			}
		});
	}
}
