/*
 * Read-only attribute pair of an int ID and a name.
 */
package com.o2o.app.bean;

public class ZoneAroundBusAttrBean {
	private int ID;
	private String name;

	public int getID() {
		return ID;
	}

	public String getName() {
		return name;
	}
}
