// Stand-in for the Baidu map SDK's bus line search, not the vendor's code.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.SearchResult;

/** Finds a local bus line by uid; the answer reaches the listener on the main thread. */
public class BusLineSearch {
	private OnGetBusLineSearchResultListener listener;

	public static BusLineSearch newInstance() {
		return new BusLineSearch();
	}

	public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public void searchBusLine(BusLineSearchOption option) {
		final BusLineResult result = new BusLineResult();
		result.line = LocalPlaces.line(option.uid);
		if (result.line == null || !result.line.info.city.equals(option.city)) {
			result.line = null;
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		LocalPlaces.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetBusLineResult(result);
				}
			}
		});
	}
}
