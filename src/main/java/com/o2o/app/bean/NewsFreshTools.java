/*
 * Parses a JSON string with Gson into a NewsFreshTools, binding the BaseServiceBean type argument
 * to NewsFreshBeans.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class NewsFreshTools extends BaseServiceBean<NewsFreshBeans> {

	public static NewsFreshTools getNewsFresh(String json){

		Type type = new TypeToken<NewsFreshTools>(){}.getType();
		return new Gson().fromJson(json, type);
	}
}
