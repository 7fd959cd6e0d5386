/*
 * Read-only prize record: id, name, image, type, shipping type, phpIp, a time, and the
 * stateReceiveTime and endReceiveTime bounds. Every value is a string, so ordering or comparing
 * the times needs parsing first. No field has a setter.
 */
package com.o2o.app.bean;

public class PrizeBean {
	private String endReceiveTime;
	private String ID;
	private String phpIp;
	private String prizeImg;
	private String prizeName;
	private String shippingType;
	private String stateReceiveTime;
	private String time;
	private String type;

	public String getEndReceiveTime() {
		return endReceiveTime;
	}

	public String getID() {
		return ID;
	}

	public String getPhpIp() {
		return phpIp;
	}

	public String getPrizeImg() {
		return prizeImg;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public String getShippingType() {
		return shippingType;
	}

	public String getStateReceiveTime() {
		return stateReceiveTime;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}
}
