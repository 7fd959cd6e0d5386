/*
 * Mutable holder that pairs a picture path with a text and a type string; all three start null and
 * change only through their setters.
 */
package com.o2o.app.bean;

public class NewPicBean {
	private String path;
	private String text;
	private String type;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
