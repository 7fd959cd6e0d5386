// Stand-in for the Baidu map SDK's map status change, not the vendor's code.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** A new centre and/or zoom level, or a set of points the map is to fit. */
public class MapStatusUpdate {
	LatLng target;
	Float zoom;
	List<LatLng> span;
}
