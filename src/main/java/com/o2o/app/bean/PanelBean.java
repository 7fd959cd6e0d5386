/*
 * Pairs an int resource id with a name string; nothing here parses JSON.
 */
package com.o2o.app.bean;

public class PanelBean {

	/**
	 * A primitive int, so it reads 0 until set.
	 */
	private int resourceDrawableId;
	/**
	 * Null until set.
	 */
	private String resourceName;

	public int getResourceDrawableId() {
		return resourceDrawableId;
	}

	public void setResourceDrawableId(int resourceDrawableId) {
		this.resourceDrawableId = resourceDrawableId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

}
