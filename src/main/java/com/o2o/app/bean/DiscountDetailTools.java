/*
 * Parses a JSON response with Gson into this type, whose BaseServiceBean base is typed with
 * DiscountDetailBean as its payload.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DiscountDetailTools extends BaseServiceBean<DiscountDetailBean> {
	public static DiscountDetailTools getDiscountDetailTools(String jsonString) {
		Type type = new TypeToken<DiscountDetailTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}
}
