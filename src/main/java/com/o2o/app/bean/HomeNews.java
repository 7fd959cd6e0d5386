/*
 * One headline entry with ID, pic and title, set only by reflective mapping.
 */
package com.o2o.app.bean;

public class HomeNews {
	private String ID;
	private String pic;
	private String title;

	public String getID() {
		return ID;
	}

	public String getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}
}
