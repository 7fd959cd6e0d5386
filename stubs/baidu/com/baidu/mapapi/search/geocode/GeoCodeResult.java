// Stand-in for the Baidu map SDK's geocoding result, not the vendor's code.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** The app asks only for reverse geocoding, so the stand-in never produces one of these. */
public class GeoCodeResult extends SearchResult {
}
