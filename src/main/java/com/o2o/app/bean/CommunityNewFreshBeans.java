package com.o2o.app.bean;

import java.util.ArrayList;

/**
 * One page of news-feed posts plus whether another page follows.
 */
public class CommunityNewFreshBeans {
	private ArrayList<CommunityNewFreshBean> list;
	/**
	 * Read from the JSON key "PageState" (whether another page follows).
	 */
	private boolean PageState;

	public ArrayList<CommunityNewFreshBean> getList() {
		return list;
	}

	/**
	 * false when the reply omits PageState, since the field is a primitive.
	 */
	public boolean isPageState() {
		return PageState;
	}
}
