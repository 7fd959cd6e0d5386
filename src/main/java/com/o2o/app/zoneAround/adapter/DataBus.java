/*
 * Holds two strings set through setters; each stays null until it is set.
 */
package com.o2o.app.zoneAround.adapter;

/**
 * One bus route passing a stop: its id and its name.
 */
public class DataBus {

	private String id;
	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
