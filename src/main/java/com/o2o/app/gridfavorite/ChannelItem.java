/*
 * Mutable holder for one tag: all four fields have setters, so code showing the grid can change
 * orderId or selected on the same instance instead of building a new one.
 */
package com.o2o.app.gridfavorite;

/**
 * One news tag as the tag grids show it: selected is 1 for the user's tags, 2 for the others.
 */
public class ChannelItem {
	private int id;
	private String name;
	private int orderId;
	/**
	 * selected starts at 0, neither of the two values the class comment lists, until setSelected
	 * runs.
	 */
	private int selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
