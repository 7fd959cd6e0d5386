/*
 * Read-only record of ten fields: ID and brokeId, publisher name and avatar, title, brief, pic,
 * time, type and a boolean status; getters only, so reflection fills them.
 */
package com.o2o.app.bean;

public class UseSelectedBean {
	private String avatar;
	private String brief;
	private String brokeId;
	private String ID;
	private String pic;
	private String publisherName;
	private boolean status;
	private String time;
	private String title;
	private String type;

	public String getAvatar() {
		return avatar;
	}

	public String getBrief() {
		return brief;
	}

	public String getBrokeId() {
		return brokeId;
	}

	public String getID() {
		return ID;
	}

	public String getPic() {
		return pic;
	}

	public String getPublisherName() {
		return publisherName;
	}

	/**
	 * A status missing from the input stays false, the boolean default.
	 */
	public boolean getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}
}
