/*
 * Parses a JSON response with Gson into this type, whose BaseServiceBean base is typed with
 * DetailsByIdBean as its payload.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DetailsByIdBeanTools extends BaseServiceBean<DetailsByIdBean> {

	public static DetailsByIdBeanTools getDetailsByIdBeanTools(
			String jsonString) {
		Type type = new TypeToken<DetailsByIdBeanTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}
}
