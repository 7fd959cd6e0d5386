/*
 * Parses a JSON string with Gson into a NewsTagsCategoryTools, typed on NewsTagsTitle through
 * BaseServiceBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class NewsTagsCategoryTools extends BaseServiceBean<NewsTagsTitle> {

	
	public static NewsTagsCategoryTools getTagsCategory(String json){
		Type type = new TypeToken<NewsTagsCategoryTools>(){}.getType();
		return new Gson().fromJson(json, type);
		
	}
}
