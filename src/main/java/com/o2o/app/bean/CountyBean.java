package com.o2o.app.bean;

/**
 * Holds a county with one estate's id and name; s_b is the only settable field, so callers can
 * change it after the county is built.
 */
public class CountyBean {
	/**
	 * An int, so it reads as 0 when the key is absent.
	 */
	private int countyId;
	private String countyName;
	private String estateId;
	private String estateName;
	private String s_b;

	public int getCountyId() {
		return countyId;
	}

	public String getCountyName() {
		return countyName;
	}

	public String getEstateId() {
		return estateId;
	}

	public String getEstateName() {
		return estateName;
	}

	public String getS_b() {
		return s_b;
	}

	public void setS_b(String s_b) {
		this.s_b = s_b;
	}
}
