/*
 * Holds a single url string, read-only once mapped.
 */
package com.o2o.app.bean;

public class MallList {
	private String url;

	public String getUrl() {
		return url;
	}
}
