/*
 * One coupon in a list. couponPrice, flag and the validity times are all strings, so price
 * arithmetic or expiry checks must parse them first and handle null when keys are missing.
 */
package com.o2o.app.bean;

public class MyCouponBean {
	private String couponName;
	private String couponPrice;
	private String flag;
	private String ID;
	private String shopsName;
	private String time;
	private String validEndTime;
	private String validStartTime;

	public String getCouponName() {
		return couponName;
	}

	public String getCouponPrice() {
		return couponPrice;
	}

	public String getFlag() {
		return flag;
	}

	public String getID() {
		return ID;
	}

	public String getShopsName() {
		return shopsName;
	}

	public String getTime() {
		return time;
	}

	public String getValidEndTime() {
		return validEndTime;
	}

	public String getValidStartTime() {
		return validStartTime;
	}
}
