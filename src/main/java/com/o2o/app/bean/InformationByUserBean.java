/*
 * One item listed for a user, with title, content, pic, time and replieName. status is a primitive
 * boolean that reads false when unset, and type is a string compared by its text.
 */
package com.o2o.app.bean;

public class InformationByUserBean {
	private String content;
	private String ID;
	private String pic;
	private String replieName;
	private boolean status;
	private String time;
	private String title;
	private String type;

	public String getContent() {
		return content;
	}

	public String getID() {
		return ID;
	}

	public String getPic() {
		return pic;
	}

	public String getReplieName() {
		return replieName;
	}

	public boolean getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}
}
