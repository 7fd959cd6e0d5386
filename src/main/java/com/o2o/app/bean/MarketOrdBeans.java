/*
 * Holds a page flag and a list of MarketOrdBean, and is the type argument of MarketOrdBeanTools.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class MarketOrdBeans {
	/**
	 * Gson maps this field to the key spelled with a capital P; a missing key leaves null.
	 */
	private Boolean PageState;
	private ArrayList<MarketOrdBean> list;
	
	public Boolean getPageState() {
		return PageState;
	}
	public void setPageState(Boolean pageState) {
		PageState = pageState;
	}
	public ArrayList<MarketOrdBean> getList() {
		return list;
	}
	public void setList(ArrayList<MarketOrdBean> list) {
		this.list = list;
	}
}
