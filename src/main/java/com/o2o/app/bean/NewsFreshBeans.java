/*
 * One page of news rows plus a flag telling whether more follow; a missing PageState key leaves
 * the primitive at false.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class NewsFreshBeans {
	private ArrayList<NewsFreshBean> list;
	/**
	 * Read from the JSON key "PageState" (whether another page follows).
	 */
	private boolean PageState;

	/**
	 * Returns null, not an empty list, when the page carried no list.
	 */
	public ArrayList<NewsFreshBean> getList() {
		return list;
	}

	public boolean isPageState() {
		return PageState;
	}
}
