/*
 * Pairs a typeId with a title. Both are read-only strings.
 */
package com.o2o.app.bean;

public class JuBaoBean {
	private String title;
	private String typeId;

	public String getTitle() {
		return title;
	}

	public String getTypeId() {
		return typeId;
	}
}
