/*
 * Parses a JSON response with Gson into this type, whose BaseServiceBean base is typed with
 * CouponDetailBean as its payload.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CouponDetailTools extends BaseServiceBean<CouponDetailBean> {
	public static CouponDetailTools getCouponDetailTools(String jsonString) {
		Type type = new TypeToken<CouponDetailTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}
}
