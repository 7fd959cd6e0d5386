/*
 * Read-only profile of a place: name, address, brief text, coordinates as strings, one
 * JournalismBean under activities and a list of StaffBean. No setters exist. The staff list and
 * activities entry are null, not empty, when absent.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class QnhListBean {
	private JournalismBean activities;
	private String addr;
	private String brief;
	private String latitude;
	private String longitude;
	private String name;
	private ArrayList<StaffBean> staff;

	public JournalismBean getActivities() {
		return activities;
	}

	public String getAddr() {
		return addr;
	}

	public String getBrief() {
		return brief;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public ArrayList<StaffBean> getStaff() {
		return staff;
	}
}
