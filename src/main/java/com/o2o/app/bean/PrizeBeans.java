/*
 * Holds a page flag and a list of PrizeBean, both null until set or parsed.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class PrizeBeans {
	/**
	 * Boxed, so a missing key leaves null; Gson expects the key with a capital P.
	 */
	private Boolean PageState;
	private ArrayList<PrizeBean> list;
	public Boolean getPageState() {
		return PageState;
	}
	public void setPageState(Boolean pageState) {
		PageState = pageState;
	}
	public ArrayList<PrizeBean> getList() {
		return list;
	}
	public void setList(ArrayList<PrizeBean> list) {
		this.list = list;
	}
	
}
