/*
 * Parses a JSON response into a ProductKeyWordsTools with Gson, where the payload is a
 * ProductKeyWords page.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 菜品关键词
 */
public class ProductKeyWordsTools extends BaseServiceBean<ProductKeyWords> {

	public static ProductKeyWordsTools getKeyWordsTools(String jsonString) {
		// Gson reads the captured type, which carries the ProductKeyWords type argument.
		Type type = new TypeToken<ProductKeyWordsTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}
}
