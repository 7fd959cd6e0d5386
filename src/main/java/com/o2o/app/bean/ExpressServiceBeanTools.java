/*
 * Parses a JSON response into this wrapper, whose BaseServiceBean payload type is
 * ExpressServiceBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ExpressServiceBeanTools extends BaseServiceBean<ExpressServiceBean>{

	//返回ExpressServiceBeanTools
		public static ExpressServiceBeanTools getExpressAddressBeanTools(String jsonStr){		
			Type type = new TypeToken<ExpressServiceBeanTools>(){}.getType();
			Gson gson = new Gson(); 
			// Null input returns null, and malformed JSON throws from Gson.
			return  gson.fromJson(jsonStr, type);
	 }  
		
}
