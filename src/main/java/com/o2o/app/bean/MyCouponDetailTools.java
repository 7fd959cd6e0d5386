/*
 * Parses a JSON string with Gson into a MyCouponDetailTools, binding the BaseServiceBean type
 * argument to MyCouponDetailBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MyCouponDetailTools extends BaseServiceBean<MyCouponDetailBean> {
	public static MyCouponDetailTools getMyCouponDetailTools(String json)
	{
		Type type = new TypeToken<MyCouponDetailTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}
}
