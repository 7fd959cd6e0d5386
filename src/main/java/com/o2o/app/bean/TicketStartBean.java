/*
 * Read-only ticket record of six strings, qrCode and useCode among them; no setters exist, so
 * reflection must fill it, and even price stays text.
 */
package com.o2o.app.bean;

public class TicketStartBean {
	private String actName;
	private String ID;
	private String price;
	private String qrCode;
	private String time;
	private String useCode;

	public String getActName() {
		return actName;
	}

	public String getID() {
		return ID;
	}

	public String getPrice() {
		return price;
	}

	public String getQrCode() {
		return qrCode;
	}

	public String getTime() {
		return time;
	}

	public String getUseCode() {
		return useCode;
	}
}
