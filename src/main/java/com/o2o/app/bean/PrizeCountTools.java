/*
 * Parses a JSON response into a PrizeCountTools with Gson, where the BaseServiceBean type argument
 * is PrizeCount.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * @ClassName PrizeCountTools
 * @Description 抽奖记录集合
 */

public class PrizeCountTools extends BaseServiceBean<PrizeCount> {
	/**
	 * @Description 抽奖记录集合
	 */
	public static PrizeCountTools getPrizeCount(String jsonString) {
		// The empty anonymous subclass lets TypeToken capture the full generic type, so Gson knows
		// PrizeCount is the payload type.
		Type type = new TypeToken<PrizeCountTools>() {}.getType();
		return new Gson().fromJson(jsonString, type);
	}
}
