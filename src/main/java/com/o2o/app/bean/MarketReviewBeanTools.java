/*
 * Parses a JSON string with Gson into a MarketReviewBeanTools, binding the BaseServiceBean type
 * argument to Commentsbean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MarketReviewBeanTools extends BaseServiceBean<Commentsbean>  {

		
	public static MarketReviewBeanTools getMarketReviewBeanTools(String json){
		Type type = new TypeToken<MarketReviewBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}
	
}
