/*
 * Parses a JSON response with Gson into this type, whose BaseServiceBean base is typed with
 * ComStationInfoAll as its payload.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ComStationTools extends BaseServiceBean<ComStationInfoAll> {
	public static ComStationTools getComStationTools(String jsonString) {
		Type type = new TypeToken<ComStationTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}
}
