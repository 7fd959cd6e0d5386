/*
 * Holds the data for one bus line: its name, start and end times, type, a baiduuid string and a
 * list of bus names. Each field is read and written through a getter and setter pair.
 */
package com.o2o.app.bean;

import java.util.List;

public class BusBean {

	private List<String> busNameList;
	/**
	 * Unlike busNameList, these five fields are package-private. Other classes in com.o2o.app.bean
	 * can read or change them directly, bypassing the setters.
	 */
	String baiduuid;
	String busLineName;
	String startTime;
	String endTime;
	String type;

	public List<String> getBusNameList() {
		return busNameList;
	}

	public void setBusNameList(List<String> busNameList) {
		this.busNameList = busNameList;
	}

	/**
	 * 公交线路名称
	 * 
	 * @return
	 */
	public String getBusLineName() {
		return busLineName;
	}

	public void setBusLineName(String busLineName) {
		this.busLineName = busLineName;
	}

	/**
	 * 开始时间
	 * 
	 * @return
	 */
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * 结束时间
	 * 
	 * @return
	 */
	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getBaiduuid() {
		return baiduuid;
	}

	public void setBaiduuid(String baiduuid) {
		this.baiduuid = baiduuid;
	}

	/**
	 * 公交类型
	 * 
	 * @return
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
