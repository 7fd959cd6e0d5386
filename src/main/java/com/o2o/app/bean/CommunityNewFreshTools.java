/*
 * getNewsFresh parses a JSON response with Gson into this type, whose base is typed with
 * CommunityNewFreshBeans as its payload.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CommunityNewFreshTools extends
		BaseServiceBean<CommunityNewFreshBeans> {
	public static CommunityNewFreshTools getNewsFresh(String jsonString) {
		Type type = new TypeToken<CommunityNewFreshTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}
}
