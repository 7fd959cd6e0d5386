// Stand-in for the Baidu location SDK's position fix, not the vendor's code.
package com.baidu.location;

public class BDLocation {
	double latitude;
	double longitude;
	String address;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres: the stand-in's position is given exactly. */
	public float getRadius() {
		return 0f;
	}

	/** The address of the nearest known place, if the option asked for addresses and one is near. */
	public String getAddrStr() {
		return address;
	}
}
