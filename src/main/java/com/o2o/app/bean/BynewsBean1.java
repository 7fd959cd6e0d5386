/*
 * Holds two entries side by side in one object. Each entry has an id, title, picture and URL, all
 * as strings, and the suffix 1 or 2 tells the entries apart.
 */
package com.o2o.app.bean;

public class BynewsBean1 {
	/**
	 * The first entry's four fields. The next four repeat the same shape for the second entry, and
	 * each getter or setter touches exactly one field.
	 */
	private String ID1;
	private String title1;
	private String pic1;
	private String url1;
	
	private String ID2;
	private String title2;
	private String pic2;
	private String url2;
	public String getID1() {
		return ID1;
	}
	public void setID1(String iD1) {
		ID1 = iD1;
	}
	public String getTitle1() {
		return title1;
	}
	public void setTitle1(String title1) {
		this.title1 = title1;
	}
	public String getPic1() {
		return pic1;
	}
	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}
	public String getUrl1() {
		return url1;
	}
	public void setUrl1(String url1) {
		this.url1 = url1;
	}
	public String getID2() {
		return ID2;
	}
	public void setID2(String iD2) {
		ID2 = iD2;
	}
	public String getTitle2() {
		return title2;
	}
	public void setTitle2(String title2) {
		this.title2 = title2;
	}
	public String getPic2() {
		return pic2;
	}
	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}
	public String getUrl2() {
		return url2;
	}
	public void setUrl2(String url2) {
		this.url2 = url2;
	}
	
}
