/*
 * Read-only ticket record of five strings; with getters alone, only reflection, as a JSON parser
 * uses, can fill its fields.
 */
package com.o2o.app.bean;

public class TicketOverBean {
	private String actName;
	private String ID;
	private String price;
	private String state;
	private String time;

	public String getActName() {
		return actName;
	}

	public String getID() {
		return ID;
	}

	public String getPrice() {
		return price;
	}

	public String getState() {
		return state;
	}

	public String getTime() {
		return time;
	}
}
