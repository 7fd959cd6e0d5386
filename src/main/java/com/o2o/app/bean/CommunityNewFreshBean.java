/*
 * Holds one community news-feed post: author, community name, title, text fields, picture, links
 * and counters, all as strings. Only ID is annotated for the table. mogoUrl, shares, suppType,
 * supports and url have setters, so callers can update those after the post is built.
 */
package com.o2o.app.bean;

import com.o2o.app.utils.Column;
import com.o2o.app.utils.Id;
import com.o2o.app.utils.Table;

/** Kept in SQLite (MydbHelper) by its id only: what the user has read. */
@Table(name = "t_communitynewfreshbean")
public class CommunityNewFreshBean {
	private String avatar;
	private String comName;
	private String comments;
	@Id
	@Column(name = "ID")
	private String ID;
	private String mogoUrl;
	private String mold;
	private String pic;
	private String publisherName;
	private String quotations;
	private String shares;
	private String suppType;
	private String supports;
	private String time;
	private String title;
	private String type;
	private String url;

	public String getAvatar() {
		return avatar;
	}

	public String getComName() {
		return comName;
	}

	public String getComments() {
		return comments;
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

	public String getMold() {
		return mold;
	}

	public String getPic() {
		return pic;
	}

	public String getPublisherName() {
		return publisherName;
	}

	public String getQuotations() {
		return quotations;
	}

	public String getShares() {
		return shares;
	}

	public void setShares(String shares) {
		this.shares = shares;
	}

	public String getSuppType() {
		return suppType;
	}

	public void setSuppType(String suppType) {
		this.suppType = suppType;
	}

	public String getSupports() {
		return supports;
	}

	/**
	 * Takes the support count as text; nothing checks that it is numeric.
	 */
	public void setSupports(String supports) {
		this.supports = supports;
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

	public void setUrl(String url) {
		this.url = url;
	}
}
