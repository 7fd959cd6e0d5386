/*
 * One entry with publisher details, pic, links and times. startTime, endTime, time and state are
 * strings and nothing here parses them, so any date-range or state check happens in callers. There
 * are no setters, so every field, qnh included, is filled only by reflective mapping.
 */
package com.o2o.app.bean;

public class JournalismBean {
	private String avatar;
	private String brief;
	private String endTime;
	private String ID;
	private String pic;
	private String publisherName;
	private String qnh;
	private String startTime;
	private String state;
	private String time;
	private String title;
	private String typeName;
	private String url;

	public String getAvatar() {
		return avatar;
	}

	public String getBrief() {
		return brief;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getID() {
		return ID;
	}

	public String getPic() {
		return pic;
	}

	public String getPublisherName() {
		return publisherName;
	}

	public String getQnh() {
		return qnh;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getState() {
		return state;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getUrl() {
		return url;
	}
}
