/*
 * Baidu map info-window click handler whose callback does nothing when tapped.
 */
package com.o2o.app.utils.listener;

import com.baidu.mapapi.map.InfoWindow;

public class PointOnInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {

	@Override
	public void onInfoWindowClick() {
	}

}
