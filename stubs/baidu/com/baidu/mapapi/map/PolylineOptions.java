// Stand-in for the Baidu map SDK's line options (used by the route and bus line overlays), not
// the vendor's code.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
	private final List<LatLng> points = new ArrayList<LatLng>();
	private int color = 0xFF3A7BD5;

	public PolylineOptions points(List<LatLng> points) {
		this.points.addAll(points);
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	@Override
	Overlay newOverlay() {
		Polyline line = new Polyline();
		line.points = new ArrayList<LatLng>(points);
		line.color = color;
		return line;
	}

	static class Polyline extends Overlay {
		List<LatLng> points;
		int color;
	}
}
