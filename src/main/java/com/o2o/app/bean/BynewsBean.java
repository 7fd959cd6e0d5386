package com.o2o.app.bean;

/**
 * Holds one news item. pic and title have setters so callers can replace them after the item is
 * built, while ID and url are read-only.
 */
public class BynewsBean {
	private String ID;
	private String pic;
	private String title;
	private String url;

	public String getID() {
		return ID;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}
}
