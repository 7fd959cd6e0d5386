/*
 * Parses a JSON string with Gson into a MarketDetailsBeanTools, binding the BaseServiceBean type
 * argument to MarketDetailsBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MarketDetailsBeanTools  extends BaseServiceBean<MarketDetailsBean>{

	public static MarketDetailsBeanTools getMarketDetailsBeanTools(String json){
		Type type = new TypeToken<MarketDetailsBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}
}
