/*
 * Parses a JSON string with Gson into a PostInfoTools, typed on PostInfoAll through
 * BaseServiceBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PostInfoTools extends BaseServiceBean<PostInfoAll> {

	public static PostInfoTools getPostInfoTools(String json) {
		Type type = new TypeToken<PostInfoTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}
}
