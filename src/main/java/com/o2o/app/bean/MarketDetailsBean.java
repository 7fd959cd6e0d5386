/*
 * Full details of one market post: contact data, price, counts and pictures. There are no setters,
 * so all values come from reflective mapping and are null where the source omits them. comments,
 * shares, supports and price are strings and must be parsed for any arithmetic.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class MarketDetailsBean {
	private String address;
	private String avatar;
	private String cellphone;
	private String comments;
	private String contact;
	private String content;
	private String ID;
	/**
	 * Holds PicBean objects. A missing key leaves it null rather than empty, so check for null
	 * before iterating.
	 */
	private ArrayList<PicBean> pics;
	private String price;
	private String publisherId;
	private String publisherName;
	private String shares;
	private String supports;
	private String time;
	private String type;
	private String typeName;

	public String getAddress() {
		return address;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCellphone() {
		return cellphone;
	}

	public String getComments() {
		return comments;
	}

	public String getContact() {
		return contact;
	}

	public String getContent() {
		return content;
	}

	public String getID() {
		return ID;
	}

	public ArrayList<PicBean> getPics() {
		return pics;
	}

	public String getPrice() {
		return price;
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

	public String getSupports() {
		return supports;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}
}
