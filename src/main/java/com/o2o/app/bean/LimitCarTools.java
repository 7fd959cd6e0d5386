/*
 * Parses a JSON string with Gson into a LimitCarTools, whose BaseServiceBean type argument is
 * bound to LimitCarBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LimitCarTools extends BaseServiceBean<LimitCarBean>{

	public static LimitCarTools getLimitCarBeanTools(String json) {
		Type type = new TypeToken<LimitCarTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}
}
