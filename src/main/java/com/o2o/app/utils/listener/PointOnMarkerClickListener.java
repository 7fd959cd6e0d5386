/*
 * Baidu map marker click handler that takes no action and returns false for every marker.
 */
package com.o2o.app.utils.listener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

public class PointOnMarkerClickListener implements BaiduMap.OnMarkerClickListener{

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}



}
