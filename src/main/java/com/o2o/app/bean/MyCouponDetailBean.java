/*
 * Full details of one coupon: codes, shop location, rules, validity window and pictures. There are
 * no setters, so reflective mapping sets every field, and a field is null when its key is absent.
 * Coordinates and times are strings that map and date code must parse.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class MyCouponDetailBean {
	private String code;
	private String codeId;
	private String contentUrl;
	private String couId;
	private String distance;
	private String flag;
	private String orCode;
	/**
	 * A list of plain strings, not PicBean objects. It is null, not empty, when absent.
	 */
	private ArrayList<String> pics;
	private String rules;
	private String shopsAddr;
	private String shopsLatitude;
	private String shopsLongitude;
	private String shopsName;
	private String tel;
	private String title;
	/**
	 * A separate string beside validStartTime and validEndTime. Nothing here checks it against
	 * that window.
	 */
	private String useTime;
	private String validEndTime;
	private String validStartTime;

	public String getCode() {
		return code;
	}

	public String getCodeId() {
		return codeId;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public String getCouId() {
		return couId;
	}

	public String getDistance() {
		return distance;
	}

	public String getFlag() {
		return flag;
	}

	public String getOrCode() {
		return orCode;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public String getRules() {
		return rules;
	}

	public String getShopsAddr() {
		return shopsAddr;
	}

	public String getShopsLatitude() {
		return shopsLatitude;
	}

	public String getShopsLongitude() {
		return shopsLongitude;
	}

	public String getShopsName() {
		return shopsName;
	}

	public String getTel() {
		return tel;
	}

	public String getTitle() {
		return title;
	}

	public String getUseTime() {
		return useTime;
	}

	public String getValidEndTime() {
		return validEndTime;
	}

	public String getValidStartTime() {
		return validStartTime;
	}
}
