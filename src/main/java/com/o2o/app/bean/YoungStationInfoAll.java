/*
 * Read-only list reply: a count kept as a string and the QnhListBean entries.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class YoungStationInfoAll {
	private String count;
	private ArrayList<QnhListBean> list;

	public String getCount() {
		return count;
	}

	public ArrayList<QnhListBean> getList() {
		return list;
	}
}
