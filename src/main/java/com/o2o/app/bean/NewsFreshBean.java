/*
 * One row of a news list: counts, time, title, picture and link as strings, plus an optional ad
 * that the screen attaches. Gson skips transient fields by default, so adInfo is neither parsed
 * nor written and is filled only by setAdInfo.
 */
package com.o2o.app.bean;

import com.valledor.app.mg.natives.MgNativeAdInfo;

public class NewsFreshBean {
	/**
	 * The ad a list row shows in place of news; set by the screen, never read from JSON.
	 */
	private transient MgNativeAdInfo adInfo;
	private String comments;
	private String ID;
	private String pic;
	private String shares;
	private String supports;
	private String time;
	private String title;
	private String type;
	private String url;

	public MgNativeAdInfo getAdInfo() {
		return adInfo;
	}

	public void setAdInfo(MgNativeAdInfo adInfo) {
		this.adInfo = adInfo;
	}

	public String getComments() {
		return comments;
	}

	public String getID() {
		return ID;
	}

	public String getPic() {
		return pic;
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

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The link is the one news field that can be replaced after parsing; the other news fields
	 * have getters only.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
}
