/*
 * Read-only tag holding an id and a display title, both strings.
 */
package com.o2o.app.bean;

public class NewsTagBean {
	private String tagId;
	private String title;

	public String getTagId() {
		return tagId;
	}

	public String getTitle() {
		return title;
	}
}
