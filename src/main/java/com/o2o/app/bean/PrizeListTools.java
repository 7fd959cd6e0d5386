/*
 * Parses a JSON response with Gson into a PrizeListTools, whose BaseServiceBean type argument is
 * PrizeBeans.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * @ClassName PrizeListTools
 * @Description 奖品列表集合
 */
public class PrizeListTools extends BaseServiceBean<PrizeBeans> {
	/**
	 * @Description 抽奖记录集合
	 */
	public static PrizeListTools getPrizeList(String jsonString) {
		// The empty braces create a subclass, which lets TypeToken record the full generic type
		// for Gson.
		Type type = new TypeToken<PrizeListTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}
}
