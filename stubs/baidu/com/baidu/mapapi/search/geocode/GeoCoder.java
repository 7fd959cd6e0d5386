// Stand-in for the Baidu map SDK's geocoder, not the vendor's code.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Reverse geocoding gives the address of the nearest local place within 2 km; the answer reaches
 * the listener on the main thread after the call returns.
 */
public class GeoCoder {
	private static final double MAX_METRES = 2000;
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	/**
	 * Unlike the SDK, which asks its online service, this reads only local places and skips bus
	 * stations.
	 */
	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = option.location;
		LocalPlaces.Place place = LocalPlaces.nearest(option.location, MAX_METRES);
		if (place == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.address = place.info.address;
		}
		LocalPlaces.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}
}
