/*
 * Parses a JSON response with Gson into a SubWayBeanTools, whose payload type is SubWayBeans.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SubWayBeanTools extends BaseServiceBean<SubWayBeans>{
	public static SubWayBeanTools getSubWayTools(String jsonString){
		// The TypeToken subclass keeps the SubWayBeans type argument visible to Gson.
		Type type = new TypeToken<SubWayBeanTools>(){}.getType();
		return new Gson().fromJson(jsonString, type);
	}
}
