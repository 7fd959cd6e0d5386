/*
 * Holds one community complaint post: its publisher, estate, text, counters and picture list. The
 * counters are strings, and complaintCount, loveCount and type have setters, so callers can change
 * them after the post is built.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class CommunityComplaintBean {
	private String avatar;
	private String brief;
	private String comments;
	private String complaintCount;
	private String estateName;
	private String ID;
	private String isTope;
	private String loveCount;
	/**
	 * null when the reply has no pics key; each entry wraps one picture string.
	 */
	private ArrayList<PicBeanIn> pics;
	private String publisherId;
	private String publisherName;
	private String shares;
	private String time;
	private String type;

	public String getAvatar() {
		return avatar;
	}

	public String getBrief() {
		return brief;
	}

	public String getComments() {
		return comments;
	}

	public String getComplaintCount() {
		return complaintCount;
	}

	/**
	 * Takes the count as text; nothing checks that it is numeric.
	 */
	public void setComplaintCount(String complaintCount) {
		this.complaintCount = complaintCount;
	}

	public String getEstateName() {
		return estateName;
	}

	public String getID() {
		return ID;
	}

	public String getIsTope() {
		return isTope;
	}

	public String getLoveCount() {
		return loveCount;
	}

	public void setLoveCount(String loveCount) {
		this.loveCount = loveCount;
	}

	public ArrayList<PicBeanIn> getPics() {
		return pics;
	}

	public String getPublisherId() {
		return publisherId;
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

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Holds one picture string of the post.
	 */
	public class PicBeanIn {
		private String pic;

		public String getPic() {
			return pic;
		}
	}
}
