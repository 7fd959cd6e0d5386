/*
 * Holds a shortened post summary: brief, publisher, time, typeName, comments and supports. There
 * are no setters, so values come only from reflective mapping. comments and supports are strings,
 * so any numeric use needs parsing.
 */
package com.o2o.app.bean;

public class HomeHelp {
	private String avatar;
	private String brief;
	private String comments;
	private String ID;
	private String publisherName;
	private String supports;
	private String time;
	private String typeName;

	public String getAvatar() {
		return avatar;
	}

	public String getBrief() {
		return brief;
	}

	public String getComments() {
		return comments;
	}

	public String getID() {
		return ID;
	}

	public String getPublisherName() {
		return publisherName;
	}

	public String getSupports() {
		return supports;
	}

	public String getTime() {
		return time;
	}

	public String getTypeName() {
		return typeName;
	}
}
