/*
 * Read-only record of a discount offer's details, filled by reflective mapping because there are
 * no setters. Location and validity values (shopsLatitude, shopsLongitude, validStartTime,
 * validEndTime) are strings, so map or date code must parse them and handle null or malformed text
 * itself. Counts such as comments and supports are strings as well.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class DiscountDetailBean {
	private String appPic;
	private String comments;
	private String contentUrl;
	private String desc;
	private String distance;
	/**
	 * Holds plain strings, not PicBean objects as the list fields of several other beans here do,
	 * and is null when absent.
	 */
	private ArrayList<String> pics;
	private String shopsAddr;
	private String shopsLatitude;
	private String shopsLongitude;
	private String shopsName;
	private String supports;
	private String tel;
	private String title;
	private String url;
	private String validEndTime;
	private String validStartTime;

	public String getAppPic() {
		return appPic;
	}

	public String getComments() {
		return comments;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public String getDesc() {
		return desc;
	}

	public String getDistance() {
		return distance;
	}

	public ArrayList<String> getPics() {
		return pics;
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

	public String getSupports() {
		return supports;
	}

	public String getTel() {
		return tel;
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
}
