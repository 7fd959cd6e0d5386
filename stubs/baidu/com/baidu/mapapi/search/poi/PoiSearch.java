// Stand-in for the Baidu map SDK's POI search, not the vendor's code.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the local places (and, in a city, the bus lines) by keyword; the answer reaches the
 * listener on the main thread after the call returns.
 */
public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * This only drops the listener, so answers already posted are skipped; the SDK's destroy also
	 * releases the search.
	 */
	public void destroy() {
		listener = null;
	}

	/** Places matching the keyword within the radius, nearest first. */
	public void searchNearby(PoiNearbySearchOption option) {
		List<PoiInfo> all = new ArrayList<PoiInfo>();
		for (LocalPlaces.Place p : LocalPlaces.nearby(option.keyword, option.location, option.radius)) {
			all.add(p.info);
		}
		answer(LocalPlaces.page(all, option.pageNum, option.pageCapacity));
	}

	/** Places and bus lines of the city whose name or category matches the keyword. */
	public void searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> all = new ArrayList<PoiInfo>();
		for (LocalPlaces.Line l : LocalPlaces.lines()) {
			if (l.info.city.equals(option.city) && l.info.name.contains(option.keyword)) {
				all.add(l.info);
			}
		}
		for (LocalPlaces.Place p : LocalPlaces.places()) {
			if (p.info.city.equals(option.city) && p.matches(option.keyword)) {
				all.add(p.info);
			}
		}
		answer(LocalPlaces.page(all, option.pageNum, option.pageCapacity));
	}

	public void searchPoiDetail(PoiDetailSearchOption option) {
		final PoiDetailResult result = new PoiDetailResult();
		result.place = LocalPlaces.place(option.uid);
		if (result.place == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		LocalPlaces.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiDetailResult(result);
				}
			}
		});
	}

	private void answer(List<PoiInfo> found) {
		final PoiResult result = new PoiResult();
		result.pois.addAll(found);
		if (found.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		LocalPlaces.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}
}
