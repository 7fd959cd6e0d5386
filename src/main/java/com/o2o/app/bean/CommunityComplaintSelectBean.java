package com.o2o.app.bean;

/**
 * Holds one selected complaint post: publisher id, name and avatar, estate, text, prize name and
 * the two times selTime and time, all as strings read through getters only.
 */
public class CommunityComplaintSelectBean {
	private String avatar;
	private String brief;
	private String estateName;
	private String ID;
	private String prizeName;
	private String publisherId;
	private String publisherName;
	private String selTime;
	private String time;

	public String getAvatar() {
		return avatar;
	}

	public String getBrief() {
		return brief;
	}

	public String getEstateName() {
		return estateName;
	}

	public String getID() {
		return ID;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public String getPublisherId() {
		return publisherId;
	}

	public String getPublisherName() {
		return publisherName;
	}

	public String getSelTime() {
		return selTime;
	}

	public String getTime() {
		return time;
	}
}
