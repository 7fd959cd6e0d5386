// Stand-in for the Baidu map SDK's overlay helper, not the vendor's code.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Adds a group of overlays to a map, removes them together, and fits the map to them. */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected final BaiduMap mBaiduMap;
	final List<Overlay> overlays = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			for (OverlayOptions o : options) {
				overlays.add(mBaiduMap.addOverlay(o));
			}
		}
	}

	public final void removeFromMap() {
		for (Overlay o : overlays) {
			o.remove();
		}
		overlays.clear();
	}

	/** Centres and zooms the map so that the whole group shows. */
	public void zoomToSpan() {
		List<LatLng> points = getSpanPoints();
		if (!points.isEmpty()) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(points));
		}
	}

	List<LatLng> getSpanPoints() {
		List<LatLng> points = new ArrayList<LatLng>();
		for (Overlay o : overlays) {
			if (o instanceof Marker) {
				points.add(((Marker) o).getPosition());
			}
		}
		return points;
	}
}
