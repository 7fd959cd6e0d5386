/*
 * Parses a JSON response with Gson into this type, whose BaseServiceBean base is typed with
 * CategoryTitle.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CategoryTools extends BaseServiceBean<CategoryTitle> {
	public static CategoryTools getCategory(String jsonString) {
		Type type = new TypeToken<CategoryTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}
}
