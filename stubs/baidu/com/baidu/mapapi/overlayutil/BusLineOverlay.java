// Stand-in for the Baidu map SDK's bus line overlay helper, not the vendor's code.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/** A bus line drawn as a line through its stations, with a marker on each station. */
public class BusLineOverlay extends OverlayManager {
	private BusLineResult result;

	public BusLineOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(BusLineResult result) {
		this.result = result;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		List<LatLng> points = getSpanPoints();
		if (points.size() > 1) {
			options.add(new PolylineOptions().points(points).color(0xFF43A047));
		}
		for (LatLng p : points) {
			options.add(new MarkerOptions().position(p).zIndex(10));
		}
		return options;
	}

	@Override
	List<LatLng> getSpanPoints() {
		List<LatLng> points = new ArrayList<LatLng>();
		if (result != null) {
			for (PoiInfo station : result.getStations()) {
				points.add(station.location);
			}
		}
		return points;
	}

	/** Taps on the station markers are not handled. */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
