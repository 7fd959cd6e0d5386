/*
 * Parses a JSON response with Gson into this type, whose BaseServiceBean base is typed with
 * CommunityComplaintBeans as its payload.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CommunityComplaintTools extends
		BaseServiceBean<CommunityComplaintBeans> {
	public static CommunityComplaintTools getCommunityComplaint(String jsonString) {
		Type type = new TypeToken<CommunityComplaintTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}
}
