// Stand-in for the Baidu map SDK's info window, not the vendor's code.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/** A view shown above a map position; yOffset moves it up (negative) or down, in pixels. */
public class InfoWindow {
	final View view;
	final LatLng position;
	final int yOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}
}
