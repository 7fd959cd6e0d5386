/*
 * Holds a list of MyCouponBean and a page flag, and is the type argument of MyCouponListTools.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class MyCouponBeans {
	
	/**
	 * The null initializer equals the default; it stays null if the JSON has no list key.
	 */
	private ArrayList<MyCouponBean> list = null;
	private Boolean PageState;
	
	public ArrayList<MyCouponBean> getList() {
		return list;
	}
	public void setList(ArrayList<MyCouponBean> list) {
		this.list = list;
	}
	public Boolean getPageState() {
		return PageState;
	}
	public void setPageState(Boolean pageState) {
		PageState = pageState;
	}
	
		
	
}
