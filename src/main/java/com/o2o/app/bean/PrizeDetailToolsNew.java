/*
 * Parses a JSON response with Gson into a PrizeDetailToolsNew, which carries a PrizeDetailBeanNew
 * payload.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PrizeDetailToolsNew extends BaseServiceBean<PrizeDetailBeanNew> {

	public static PrizeDetailToolsNew getPrizeDetail(String jsonString) {
		// Gson returns null when jsonString is null or empty, and it throws on malformed JSON.
		Type type = new TypeToken<PrizeDetailToolsNew>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}
}
