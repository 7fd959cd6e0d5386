/*
 * Pairs an image path with a boolean flag that starts false until setB_type is called.
 */
package com.o2o.app.bean;

public class PaizhaoNewBean {
	private boolean b_type;
	private String path;

	public boolean getB_type() {
		return b_type;
	}

	public void setB_type(boolean b_type) {
		this.b_type = b_type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
