// Stand-in for the Baidu map SDK's map status factory, not the vendor's code.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate zoomTo(float zoom) {
		MapStatusUpdate u = new MapStatusUpdate();
		u.zoom = zoom;
		return u;
	}

	public static MapStatusUpdate newLatLng(LatLng target) {
		MapStatusUpdate u = new MapStatusUpdate();
		u.target = target;
		return u;
	}

	public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
		MapStatusUpdate u = newLatLng(target);
		u.zoom = zoom;
		return u;
	}

	/** Centres on the points and zooms so that they all fit in the map view. */
	public static MapStatusUpdate newLatLngBounds(List<LatLng> points) {
		// This stub takes the points as a list, while the SDK's factory method takes a
		// LatLngBounds built from them.
		MapStatusUpdate u = new MapStatusUpdate();
		u.span = new ArrayList<LatLng>(points);
		return u;
	}
}
