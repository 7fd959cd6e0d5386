/*
 * A plain holder with a getter and a setter for each of three strings; nothing checks the values,
 * so any of them may be null until set.
 */
package com.o2o.app.zoneAround.adapter;

/**
 * One row of a detail list: a label, its content, and a type ("2" = a link the row opens).
 */
public class Data {

	private String label;
	private String content;
	private String type;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
