// Stand-in for the Baidu map SDK's suggestion result, not the vendor's code.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
	List<String> suggestions;

	/** The suggested place names. */
	public List<String> getAllSuggestions() {
		// The SDK's list holds SuggestionInfo objects.
		return suggestions;
	}
}
