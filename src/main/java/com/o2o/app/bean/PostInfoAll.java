/*
 * Aggregate for one station: address and address name, name, brief, phone and coordinates, with
 * one notice and lists of people and services. The coordinates are strings and must be parsed
 * before any numeric use. The notice and both lists are null, not empty, when the data left them
 * out.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class PostInfoAll {
	private String addr;
	private String addrName;
	private ArrayList<PostInfoGirl> grilList;
	private String name;
	private PostInfoNotice notice;
	private ArrayList<PostInfoServiceBean> serviceList;
	private String staBrief;
	private String staLatitude;
	private String staLongitude;
	private String tel;

	public String getAddr() {
		return addr;
	}

	public String getAddrName() {
		return addrName;
	}

	/**
	 * The field and getter keep the spelling grilList, and a mapper that matches by field name
	 * reads that key.
	 */
	public ArrayList<PostInfoGirl> getGrilList() {
		return grilList;
	}

	public String getName() {
		return name;
	}

	public PostInfoNotice getNotice() {
		return notice;
	}

	public ArrayList<PostInfoServiceBean> getServiceList() {
		return serviceList;
	}

	public String getStaBrief() {
		return staBrief;
	}

	public String getStaLatitude() {
		return staLatitude;
	}

	public String getStaLongitude() {
		return staLongitude;
	}

	public String getTel() {
		return tel;
	}
}
