/*
 * Parses JSON into this wrapper, which extends the raw BaseServiceBean and so supplies no payload
 * type.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;

public class GetCodeBeanTools extends BaseServiceBean {
	public static GetCodeBeanTools getBeanTools(String dataJson){
		Gson gson = new Gson();
		return gson.fromJson(dataJson, GetCodeBeanTools.class);
	}
}
