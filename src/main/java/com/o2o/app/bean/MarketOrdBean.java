/*
 * One order entry, with dealState, visits, price and remarks as strings. status is a primitive
 * boolean read through isStatus rather than getStatus, unlike the other beans here, and it is
 * false when unset.
 */
package com.o2o.app.bean;

public class MarketOrdBean {
	private String brief;
	private String dealState;
	private String ID;
	private String price;
	private String remarks;
	private String time;
	private String type;
	private String typeId;
	private String typeName;
	private String visits;
	private boolean status;

	public String getBrief() {
		return brief;
	}

	public String getDealState() {
		return dealState;
	}

	public String getID() {
		return ID;
	}

	public String getPrice() {
		return price;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getVisits() {
		return visits;
	}

	public boolean isStatus() {
		return status;
	}
}
