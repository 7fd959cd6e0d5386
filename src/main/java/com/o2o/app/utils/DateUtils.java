/*
 * Returns today's weekday as one Chinese character, taken in the GMT+8 zone whatever the device
 * zone is.
 */
package com.o2o.app.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日期拼接
 * 
 * 
 */
public class DateUtils {
	private static String mWay;

	public static String StringDataToday() {
		Calendar c = Calendar.getInstance();
		// 使用东八区时区
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// Calendar numbers the week from 1 for Sunday to 7 for Saturday, so 1 maps to "日" and 2 to
		// 7 map to "一" through "六".
		mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(mWay)) {
			mWay = "日";
		} else if ("2".equals(mWay)) {
			mWay = "一";
		} else if ("3".equals(mWay)) {
			mWay = "二";
		} else if ("4".equals(mWay)) {
			mWay = "三";
		} else if ("5".equals(mWay)) {
			mWay = "四";
		} else if ("6".equals(mWay)) {
			mWay = "五";
		} else if ("7".equals(mWay)) {
			mWay = "六";
		}
		return mWay;
	}

}
