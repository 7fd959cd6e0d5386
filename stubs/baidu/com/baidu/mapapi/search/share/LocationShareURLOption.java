// Stand-in for the Baidu map SDK's location share request, not the vendor's code.
package com.baidu.mapapi.search.share;

import com.baidu.mapapi.model.LatLng;

public class LocationShareURLOption {
	LatLng location;
	String name;
	String snippet;

	public LocationShareURLOption location(LatLng location) {
		this.location = location;
		return this;
	}

	public LocationShareURLOption name(String name) {
		this.name = name;
		return this;
	}

	public LocationShareURLOption snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}
}
