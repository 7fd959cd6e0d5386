/*
 * Holds a coupon's full detail: shop name, address and coordinates, validity window, counts,
 * description, links and picture list. Every value except pics is a string, so callers must parse
 * counts, times and coordinates themselves. All fields are read through getters only.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class CouponDetailBean {
	private String appPic;
	private String badCount;
	private String codeId;
	private String contentUrl;
	private String couId;
	private String count;
	private String desc;
	private String distance;
	private String evaluations;
	private String flag;
	private String isTimeLimit;
	/**
	 * null when the reply has no pics key; each entry is one picture string.
	 */
	private ArrayList<String> pics;
	private String praiseCount;
	private String shopsAddr;
	/**
	 * Latitude and longitude stay as text, and callers parse them before numeric use.
	 */
	private String shopsLatitude;
	private String shopsLongitude;
	private String shopsName;
	private String startTime;
	private String state;
	private String supports;
	private String tel;
	private String time;
	private String title;
	private String url;
	/**
	 * validStartTime and validEndTime are separate strings; nothing here checks their order or
	 * format.
	 */
	private String validEndTime;
	private String validStartTime;
	private String zpCount;

	public String getAppPic() {
		return appPic;
	}

	public String getBadCount() {
		return badCount;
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

	public String getCount() {
		return count;
	}

	public String getDesc() {
		return desc;
	}

	public String getDistance() {
		return distance;
	}

	public String getEvaluations() {
		return evaluations;
	}

	public String getFlag() {
		return flag;
	}

	public String getIsTimeLimit() {
		return isTimeLimit;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public String getPraiseCount() {
		return praiseCount;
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

	public String getStartTime() {
		return startTime;
	}

	public String getState() {
		return state;
	}

	public String getSupports() {
		return supports;
	}

	public String getTel() {
		return tel;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getValidEndTime() {
		return validEndTime;
	}

	public String getValidStartTime() {
		return validStartTime;
	}

	public String getZpCount() {
		return zpCount;
	}
}
