/*
 * Read-only estate choice: estate id, name and estateNameNum, area name, comId/comName,
 * stationId/staName, and coordinates as strings. Its fields share names with those on RegistBean,
 * whose setters take each value one by one.
 */
package com.o2o.app.bean;

public class SelectEstateBean {
	private String areaName;
	private String comId;
	private String comName;
	private String estateId;
	private String estateLatitude;
	private String estateLongitude;
	private String estateName;
	private String estateNameNum;
	private String staName;
	private String stationId;

	public String getAreaName() {
		return areaName;
	}

	public String getComId() {
		return comId;
	}

	public String getComName() {
		return comName;
	}

	public String getEstateId() {
		return estateId;
	}

	public String getEstateLatitude() {
		return estateLatitude;
	}

	public String getEstateLongitude() {
		return estateLongitude;
	}

	public String getEstateName() {
		return estateName;
	}

	public String getEstateNameNum() {
		return estateNameNum;
	}

	public String getStaName() {
		return staName;
	}

	public String getStationId() {
		return stationId;
	}
}
