/*
 * Parses a JSON response with Gson into this type, whose BaseServiceBean base is typed with
 * CommunityComplaintSelectBeans as its payload.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CommunityComplaintSelectTools extends
		BaseServiceBean<CommunityComplaintSelectBeans> {
	public static CommunityComplaintSelectTools getCommunityComplaintSelect(
			String jsonString) {
		Type type = new TypeToken<CommunityComplaintSelectTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}
}
