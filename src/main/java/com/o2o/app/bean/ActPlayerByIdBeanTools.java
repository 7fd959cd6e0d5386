/*
 * Parses a JSON response with Gson into this type, whose BaseServiceBean base is typed with
 * PlayerByIdBean as its payload.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ActPlayerByIdBeanTools extends BaseServiceBean<PlayerByIdBean> {

	public static ActPlayerByIdBeanTools getActPlayerByIdBeanTools(
			String jsonString) {
		Type type = new TypeToken<ActPlayerByIdBeanTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}
}
