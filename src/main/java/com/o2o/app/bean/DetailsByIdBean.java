/*
 * Read-only details of one item. Nothing here assigns the private fields, so they are filled by
 * reflective mapping and are null when absent. Values such as complaintCount, loveCount and shares
 * arrive as strings and must be parsed before any arithmetic.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class DetailsByIdBean {
	private String avatar;
	private String complaintCount;
	private String content;
	private String estateName;
	private String loveCount;
	/**
	 * Stays null, not empty, when the source omits it, so check it before iterating.
	 */
	private ArrayList<PicBean> pics;
	private String publisherName;
	private String shares;
	private String time;
	private String type;

	public String getAvatar() {
		return avatar;
	}

	public String getComplaintCount() {
		return complaintCount;
	}

	public String getContent() {
		return content;
	}

	public String getEstateName() {
		return estateName;
	}

	public String getLoveCount() {
		return loveCount;
	}

	public ArrayList<PicBean> getPics() {
		return pics;
	}

	public String getPublisherName() {
		return publisherName;
	}

	public String getShares() {
		return shares;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}
}
