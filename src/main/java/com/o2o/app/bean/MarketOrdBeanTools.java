/*
 * Converts a JSON string through Gson into a MarketOrdBeanTools, typed on MarketOrdBeans through
 * BaseServiceBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MarketOrdBeanTools extends BaseServiceBean<MarketOrdBeans> {

	public static MarketOrdBeanTools getMarketOrdBean(String json){
		Type type = new TypeToken<MarketOrdBeanTools>(){}.getType();		
		return new Gson().fromJson(json, type);
	}
}
