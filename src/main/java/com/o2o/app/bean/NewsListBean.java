/*
 * News list entry whose id, focus id, picture, service code and link can be rewritten after
 * creation. isBroke, time and title have no setters, so they stay null unless set by reflection.
 * Every field is a string, including the ids and isBroke, so a check on any of them compares text.
 */
package com.o2o.app.bean;

public class NewsListBean {
	private String focusId;
	private String ID;
	private String isBroke;
	private String pic;
	private String serviceCode;
	private String time;
	private String title;
	private String url;

	public String getFocusId() {
		return focusId;
	}

	public void setFocusId(String focusId) {
		this.focusId = focusId;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getIsBroke() {
		return isBroke;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
