// Stand-in for the Baidu map SDK's location layer settings, not the vendor's code.
package com.baidu.mapapi.map;

/** Only the custom marker matters to the stand-in map: without one it draws a blue dot. */
public class MyLocationConfiguration {
	final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		// The mode and enableDirection arguments are ignored in this stub, while the SDK's layer
		// can follow the position or turn the marker by direction.
		this.customMarker = customMarker;
	}

	public enum LocationMode {
		NORMAL
	}
}
