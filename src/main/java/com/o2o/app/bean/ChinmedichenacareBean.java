package com.o2o.app.bean;

/**
 * Holds one article entry's id, label, picture, time and title as strings, read through getters
 * only.
 */
public class ChinmedichenacareBean {
	private String ID;
	private String label;
	private String pic;
	private String time;
	private String title;

	public String getID() {
		return ID;
	}

	public String getLabel() {
		return label;
	}

	public String getPic() {
		return pic;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}
}
