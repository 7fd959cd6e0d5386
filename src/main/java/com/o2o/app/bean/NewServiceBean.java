/*
 * Service entry with a name, image, link and click name; only the name can be reassigned from
 * code, and the rest are read-only.
 */
package com.o2o.app.bean;

public class NewServiceBean {
	private String clickName;
	private String img;
	private String name;
	private String url;

	public String getClickName() {
		return clickName;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}
}
