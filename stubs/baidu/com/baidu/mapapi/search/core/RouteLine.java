// Stand-in for the Baidu map SDK's route, not the vendor's code.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** A route as the points it passes, from the start to the terminal. */
public class RouteLine {
	private final List<LatLng> points;

	public RouteLine(List<LatLng> points) {
		this.points = points;
	}

	public List<LatLng> getWayPoints() {
		return points;
	}
}
