// Stand-in for the Baidu map SDK's point of interest, not the vendor's code.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String uid;
	public String name;
	/** For a bus station: the lines that stop there, separated by ";". */
	public String address;
	public String city;
	public String phoneNum;
	public LatLng location;
	public POITYPE type;

	public enum POITYPE {
		POINT, BUS_STATION, BUS_LINE, SUBWAY_LINE
	}
}
