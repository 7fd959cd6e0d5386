/*
 * One home entry. pic, url and mogoUrl have setters, so callers can replace the image or links
 * after parsing. focusId, ID, serviceCode and title keep the values they were mapped with.
 */
package com.o2o.app.bean;

public class Homead {
	private String focusId;
	private String ID;
	private String mogoUrl;
	private String pic;
	private String serviceCode;
	private String title;
	private String url;

	public String getFocusId() {
		return focusId;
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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getServiceCode() {
		return serviceCode;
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
