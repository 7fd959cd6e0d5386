/*
 * Built in code through its setters. viewType is an int, so an item whose type was never set
 * reports 0.
 */
package com.o2o.app.bean;

public class HorItem {
	private String itemName;
	private int viewType;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
}
