package com.o2o.app.bean;

/**
 * Holds one book's image, title and utl, read through getters only.
 */
public class BookBean {
	private String image;
	private String title;
	private String utl;

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getUtl() {
		return utl;
	}
}
