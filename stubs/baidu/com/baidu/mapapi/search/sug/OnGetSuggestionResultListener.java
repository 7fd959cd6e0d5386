// Stand-in for the Baidu map SDK's suggestion listener, not the vendor's code.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
