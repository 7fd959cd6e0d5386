/*
 * Parses a JSON string with Gson into a MyCouponListTools, typed on MyCouponBeans through
 * BaseServiceBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MyCouponListTools extends BaseServiceBean<MyCouponBeans> {
	public static MyCouponListTools getMyCouponListTools(String json){
		Type type = new TypeToken<MyCouponListTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}
}
