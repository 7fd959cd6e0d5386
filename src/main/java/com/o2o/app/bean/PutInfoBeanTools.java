/*
 * Turns a JSON reply into this type; its base is parameterized with Object, so no payload bean is
 * named.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PutInfoBeanTools extends BaseServiceBean<Object> {
	/**
	 * Null input gives null, and malformed text throws JsonSyntaxException.
	 */
	public static PutInfoBeanTools getPutInfoBeanTools(String json) {
		Type type = new TypeToken<PutInfoBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}
}
