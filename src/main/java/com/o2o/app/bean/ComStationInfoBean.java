package com.o2o.app.bean;

/**
 * Holds a station's name, id, address and coordinates; latitude and longitude are strings, so
 * callers must parse them before any numeric use.
 */
public class ComStationInfoBean {
	private String addr;
	private String latitude;
	private String longitude;
	private String staName;
	private String stationId;

	public String getAddr() {
		return addr;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getStaName() {
		return staName;
	}

	public String getStationId() {
		return stationId;
	}
}
