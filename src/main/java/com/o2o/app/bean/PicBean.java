/*
 * Wraps one picture string; with no setter, the value can only arrive by reflection.
 */
package com.o2o.app.bean;

public class PicBean {
	private String pic;

	public String getPic() {
		return pic;
	}
}
