/*
 * Category title built either empty or from an id, a title and a view type.
 */
package com.o2o.app.bean;

public class NewsTitle {
	private String title;
	private String typeId;
	private String viewType;

	public NewsTitle() {
	}

	/**
	 * The arguments come as typeId, title, viewType; swapping the first two still compiles but
	 * mislabels the category.
	 */
	public NewsTitle(String typeId, String title, String viewType) {
		this.typeId = typeId;
		this.title = title;
		this.viewType = viewType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	/**
	 * viewType can be set but has no getter.
	 */
	public void setViewType(String viewType) {
		this.viewType = viewType;
	}
}
