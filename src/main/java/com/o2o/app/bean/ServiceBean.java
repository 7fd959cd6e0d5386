/*
 * Read-only service tile with the same string fields as PostInfoServiceBean: image, title, type,
 * map, mapTitle and utl.
 */
package com.o2o.app.bean;

public class ServiceBean {
	private String image;
	private String map;
	private String mapTitle;
	private String title;
	private String type;
	private String utl;

	public String getImage() {
		return image;
	}

	public String getMap() {
		return map;
	}

	public String getMapTitle() {
		return mapTitle;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUtl() {
		return utl;
	}
}
