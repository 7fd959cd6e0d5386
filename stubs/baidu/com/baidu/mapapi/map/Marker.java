// Stand-in for the Baidu map SDK's marker, not the vendor's code.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	LatLng position;
	BitmapDescriptor icon;
	Bundle extraInfo;

	public LatLng getPosition() {
		return position;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
