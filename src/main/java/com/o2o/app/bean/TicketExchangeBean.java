/*
 * Holds one ticket exchange record as six read-only strings; with no setters or constructor, only
 * reflection, such as a JSON parser uses, can fill them.
 */
package com.o2o.app.bean;

public class TicketExchangeBean {
	private String actName;
	private String actTime;
	private String state;
	private String ticketName;
	private String ticketPrice;
	private String time;

	public String getActName() {
		return actName;
	}

	public String getActTime() {
		return actTime;
	}

	public String getState() {
		return state;
	}

	public String getTicketName() {
		return ticketName;
	}

	public String getTicketPrice() {
		return ticketPrice;
	}

	public String getTime() {
		return time;
	}
}
