/*
 * Parses a JSON response with Gson into a YoungStationTools, whose BaseServiceBean payload type is
 * YoungStationInfoAll.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class YoungStationTools extends
		BaseServiceBean<YoungStationInfoAll> {

	public static YoungStationTools getYoungStationTools(
			String jsonString) {
		// The anonymous subclass lets Gson see the YoungStationInfoAll type argument at runtime.
		Type type = new TypeToken<YoungStationTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

}
