// Stand-in for the Baidu map SDK's route overlay helpers (their common base), not the vendor's code.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * A route drawn as a line with a start and a terminal marker; a null marker image draws the
 * map's default marker.
 */
public abstract class RouteOverlay extends OverlayManager {
	private final int color;
	private RouteLine route;

	RouteOverlay(BaiduMap baiduMap, int color) {
		super(baiduMap);
		this.color = color;
	}

	public void setData(RouteLine route) {
		this.route = route;
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (route != null && !route.getWayPoints().isEmpty()) {
			List<LatLng> points = route.getWayPoints();
			options.add(new PolylineOptions().points(points).color(color));
			options.add(new MarkerOptions().position(points.get(0)).icon(getStartMarker()).zIndex(10));
			options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(getTerminalMarker()).zIndex(10));
		}
		return options;
	}

	@Override
	List<LatLng> getSpanPoints() {
		return route == null ? new ArrayList<LatLng>() : route.getWayPoints();
	}

	/** Taps on the route's markers are not handled. */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
