package com.o2o.app.bean;

/**
 * Holds one coupon row in a list: shop, title, picture, money or discount, counts, distance and
 * validity window, all as strings read through getters only.
 */
public class CouponListBean {
	private String count;
	private String discount;
	private String distance;
	private String ID;
	private String isTimeLimit;
	private String mold;
	private String money;
	private String pic;
	private String shopsName;
	private String startTime;
	private String state;
	/**
	 * surplus, count, money and discount are text, so callers convert them before any arithmetic.
	 */
	private String surplus;
	private String title;
	private String type;
	private String validEndTime;
	/**
	 * The validity times are plain strings with no format check.
	 */
	private String validStartTime;

	public String getCount() {
		return count;
	}

	public String getDiscount() {
		return discount;
	}

	public String getDistance() {
		return distance;
	}

	public String getID() {
		return ID;
	}

	public String getIsTimeLimit() {
		return isTimeLimit;
	}

	public String getMold() {
		return mold;
	}

	public String getMoney() {
		return money;
	}

	public String getPic() {
		return pic;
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

	public String getSurplus() {
		return surplus;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getValidEndTime() {
		return validEndTime;
	}

	public String getValidStartTime() {
		return validStartTime;
	}
}
