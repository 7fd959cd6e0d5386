/*
 * Mutable tag with an id and a title, the same two fields as NewsTagBean but settable.
 */
package com.o2o.app.bean;

public class TagsCategoryBean {
	private String tagId;
	private String title;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
