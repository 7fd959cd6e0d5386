/*
 * Holds one advertisement's focus id, id, picture, service code and url, exposed through getters
 * only.
 */
package com.o2o.app.bean;

public class AdBean {
	private String focusId;
	private String ID;
	private String pic;
	private String serviceCode;
	private String url;

	public String getFocusId() {
		return focusId;
	}

	public String getID() {
		return ID;
	}

	public String getPic() {
		return pic;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public String getUrl() {
		return url;
	}
}
