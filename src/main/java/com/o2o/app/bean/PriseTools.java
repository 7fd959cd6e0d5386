/*
 * Parses a JSON string with Gson into a PriseTools, binding the BaseServiceBean type argument to
 * PriseBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PriseTools extends BaseServiceBean<PriseBean>{//点赞相关信息对应
	public static PriseTools getPraiseTools(String json){//点赞相关信息的json解析
		Type type = new TypeToken<PriseTools>(){}.getType();
		return new Gson().fromJson(json,type);
	}
	    
}
