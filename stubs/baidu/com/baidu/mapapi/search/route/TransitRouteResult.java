// Stand-in for the Baidu map SDK's transit route result, not the vendor's code.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {
	final List<RouteLine> lines = new ArrayList<RouteLine>();

	public List<RouteLine> getRouteLines() {
		return lines;
	}
}
