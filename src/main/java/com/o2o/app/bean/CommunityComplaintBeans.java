package com.o2o.app.bean;

import java.util.ArrayList;

/**
 * One page of complaint posts plus the flag that says whether another page follows.
 */
public class CommunityComplaintBeans {
	private ArrayList<CommunityComplaintBean> list;
	/**
	 * Read from the JSON key "PageState" (whether another page follows).
	 */
	private boolean PageState;

	public ArrayList<CommunityComplaintBean> getList() {
		return list;
	}

	/**
	 * The field is a primitive, so a reply without PageState reads as false.
	 */
	public boolean isPageState() {
		return PageState;
	}
}
