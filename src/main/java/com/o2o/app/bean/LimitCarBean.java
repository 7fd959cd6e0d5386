/*
 * Holds one payload used as the type argument of LimitCarTools: an image string, then a state, a
 * string array and an alert for today and the same three for tomorrow, plus a string list.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class LimitCarBean {

	/**
	 * Gson matches JSON keys to these field names exactly, so renaming a field leaves it null
	 * after parsing rather than failing.
	 */
	private String image;
	private String todayState;
	private String[] todayArr;
	private String todayAlert;
	private String tomorrowState;
	private String[] tomorrowArr;
	private String tomorrowAlert;
	private ArrayList<String> list;
	
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getTodayState() {
		return todayState;
	}
	public void setTodayState(String todayState) {
		this.todayState = todayState;
	}
	/**
	 * Returns the stored array itself, not a copy, so changes the caller makes to it show in the
	 * bean.
	 */
	public String[] getTodayArr() {
		return todayArr;
	}
	public void setTodayArr(String[] todayArr) {
		this.todayArr = todayArr;
	}
	public String getTodayAlert() {
		return todayAlert;
	}
	public void setTodayAlert(String todayAlert) {
		this.todayAlert = todayAlert;
	}
	public String getTomorrowState() {
		return tomorrowState;
	}
	public void setTomorrowState(String tomorrowState) {
		this.tomorrowState = tomorrowState;
	}
	public String[] getTomorrowArr() {
		return tomorrowArr;
	}
	public void setTomorrowArr(String[] tomorrowArr) {
		this.tomorrowArr = tomorrowArr;
	}
	public String getTomorrowAlert() {
		return tomorrowAlert;
	}
	public void setTomorrowAlert(String tomorrowAlert) {
		this.tomorrowAlert = tomorrowAlert;
	}
	/**
	 * Null until set, or when the parsed JSON carries no list key.
	 */
	public ArrayList<String> getList() {
		return list;
	}
	public void setList(ArrayList<String> list) {
		this.list = list;
	}
	
}
