/*
 * A title, viewType and typeId triple built in code, either empty and then filled through setters,
 * or all at once through the constructor.
 */
package com.o2o.app.bean;

public class MarketTitle {
	private String title;
	private String typeId;
	private String viewType;

	public MarketTitle() {
	}

	/**
	 * Arguments come in the order title, viewType, typeId, not the field order. So new
	 * MarketTitle("A", "2", "7") sets viewType to "2" and typeId to "7".
	 */
	public MarketTitle(String title, String viewType, String typeId) {
		this.title = title;
		this.viewType = viewType;
		this.typeId = typeId;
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

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}
}
