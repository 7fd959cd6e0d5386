// Stand-in for the Baidu map SDK's marker options, not the vendor's code.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private BitmapDescriptor icon;
	private String title;
	private int zIndex;
	private Bundle extraInfo;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}

	@Override
	Overlay newOverlay() {
		if (position == null) {
			throw new IllegalStateException("marker position not set");
		}
		// This stub never copies the title onto the Marker, whereas a Baidu SDK marker keeps it.
		Marker marker = new Marker();
		marker.position = position;
		marker.icon = icon;
		marker.zIndex = zIndex;
		marker.extraInfo = extraInfo;
		return marker;
	}
}
