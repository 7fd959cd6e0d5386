/*
 * Picture entry with an app image, a link and an index; only the index, kept as a string, can be
 * reassigned.
 */
package com.o2o.app.bean;

public class PicAllBean {
	private String appPic;
	private String index;
	private String url;

	public String getAppPic() {
		return appPic;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getUrl() {
		return url;
	}
}
