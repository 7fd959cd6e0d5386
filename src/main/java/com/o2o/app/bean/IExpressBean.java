/*
 * One list entry with company, orderCode, stationId, lastReply and logo. status is a primitive
 * boolean that reads false when absent. isVideo is a string flag compared by its text. There are
 * no setters, so values change only through reflective mapping.
 */
package com.o2o.app.bean;

public class IExpressBean {
	private String company;
	private String expType;
	private String expressId;
	private String isVideo;
	private String lastReply;
	private String logo;
	private String orderCode;
	private String stationId;
	private boolean status;
	private String time;
	private String type;

	public String getCompany() {
		return company;
	}

	public String getExpType() {
		return expType;
	}

	public String getExpressId() {
		return expressId;
	}

	public String getIsVideo() {
		return isVideo;
	}

	public String getLastReply() {
		return lastReply;
	}

	public String getLogo() {
		return logo;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public String getStationId() {
		return stationId;
	}

	public boolean getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}
}
