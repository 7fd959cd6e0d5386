/*
 * Generic read-only place record of latitude, longitude, distance, ID and title, plus an attribute
 * list whose element type T the creating caller chooses; getters only.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class ZoneAroundBean<T> {
	private ArrayList<T> attribute;
	private double comLatitude;
	private double comLongitudes;
	private double distance;
	private int ID;
	private String title;

	public ArrayList<T> getAttribute() {
		return attribute;
	}

	public double getComLatitude() {
		return comLatitude;
	}

	public double getComLongitudes() {
		return comLongitudes;
	}

	public double getDistance() {
		return distance;
	}

	public int getID() {
		return ID;
	}

	public String getTitle() {
		return title;
	}
}
