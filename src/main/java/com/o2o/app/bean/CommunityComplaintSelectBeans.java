package com.o2o.app.bean;

import java.util.ArrayList;

/**
 * One page of selected complaint posts plus whether another page follows.
 */
public class CommunityComplaintSelectBeans {
	private ArrayList<CommunityComplaintSelectBean> list;
	/**
	 * Read from the JSON key "PageState" (whether another page follows).
	 */
	private boolean PageState;

	public ArrayList<CommunityComplaintSelectBean> getList() {
		return list;
	}

	/**
	 * The field is a primitive, so it is false when the reply omits PageState.
	 */
	public boolean isPageState() {
		return PageState;
	}
}
