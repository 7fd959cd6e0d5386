/*
 * One entry of a per-user list, with price, addr, publisherId and time as strings. Only mogoUrl
 * and url have setters, so those links are the only values callers can rewrite after parsing.
 */
package com.o2o.app.bean;

public class ListByUserBean {
	private String addr;
	private String brief;
	private String ID;
	private String mogoUrl;
	/**
	 * A string flag, not a boolean.
	 */
	private String onSale;
	private String pic;
	private String price;
	private String publisherId;
	private String time;
	private String type;
	private String url;

	public String getAddr() {
		return addr;
	}

	public String getBrief() {
		return brief;
	}

	public String getID() {
		return ID;
	}

	public String getMogoUrl() {
		return mogoUrl;
	}

	public void setMogoUrl(String mogoUrl) {
		this.mogoUrl = mogoUrl;
	}

	public String getOnSale() {
		return onSale;
	}

	public String getPic() {
		return pic;
	}

	public String getPrice() {
		return price;
	}

	public String getPublisherId() {
		return publisherId;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
