/*
 * Read-only reply notice holding content, a title, a news id and two counts, all strings. No
 * setter or constructor assigns them, so they stay null unless filled by reflection.
 */
package com.o2o.app.bean;

public class NewReplyBean {
	private String content;
	private String count;
	private String ID;
	private String newCount;
	private String newsId;
	private String title;
	private String type;

	public String getContent() {
		return content;
	}

	public String getCount() {
		return count;
	}

	public String getID() {
		return ID;
	}

	public String getNewCount() {
		return newCount;
	}

	public String getNewsId() {
		return newsId;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}
}
