/*
 * One post, filled by reflective mapping. Only mogoUrl, supports and url have setters, so those
 * three are the only fields callers can rewrite after parsing. Every other field keeps the value
 * it was mapped with.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class HelpBean {
	private String avatar;
	private String brief;
	private String comments;
	private String ID;
	/**
	 * A string, not a boolean, so callers test it by its text.
	 */
	private String isTop;
	private String mogoUrl;
	private ArrayList<PicBean> pics;
	private String publisherName;
	/**
	 * A boxed Boolean that stays null when the source omits it. Unboxing it into a boolean without
	 * a null check throws NullPointerException.
	 */
	private Boolean status;
	private String supports;
	private String time;
	private String typeName;
	private String url;

	public String getAvatar() {
		return avatar;
	}

	public String getBrief() {
		return brief;
	}

	public String getComments() {
		return comments;
	}

	public String getID() {
		return ID;
	}

	public String getIsTop() {
		return isTop;
	}

	public String getMogoUrl() {
		return mogoUrl;
	}

	public void setMogoUrl(String mogoUrl) {
		this.mogoUrl = mogoUrl;
	}

	public ArrayList<PicBean> getPics() {
		return pics;
	}

	public String getPublisherName() {
		return publisherName;
	}

	public Boolean getStatus() {
		return status;
	}

	public String getSupports() {
		return supports;
	}

	public void setSupports(String supports) {
		this.supports = supports;
	}

	public String getTime() {
		return time;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
