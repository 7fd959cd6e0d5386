// Stand-in for the Baidu map SDK's suggestion search, not the vendor's code.
package com.baidu.mapapi.search.sug;

/** The app registers a listener but requests no suggestion, so none is ever answered. */
public class SuggestionSearch {

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	/**
	 * Drops the listener, which the SDK keeps.
	 */
	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
	}

	public void destroy() {
	}
}
