// Stand-in for the Baidu map SDK's POI overlay helper, not the vendor's code.
package com.baidu.mapapi.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/** One marker per POI of a search result; a tap on one calls onPoiClick with its index. */
public class PoiOverlay extends OverlayManager {
	private static final String INDEX = "poi_index";
	private PoiResult result;

	public PoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(PoiResult result) {
		this.result = result;
	}

	public PoiResult getPoiResult() {
		return result;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (result != null) {
			for (int i = 0; i < result.getAllPoi().size(); i++) {
				Bundle extra = new Bundle();
				extra.putInt(INDEX, i);
				options.add(new MarkerOptions().position(result.getAllPoi().get(i).location).extraInfo(extra));
			}
		}
		return options;
	}

	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (!overlays.contains(marker) || marker.getExtraInfo() == null) {
			return false;
		}
		return onPoiClick(marker.getExtraInfo().getInt(INDEX));
	}
}
