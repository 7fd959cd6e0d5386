/*
 * Parses a JSON string into this wrapper, whose payload type is FamilyAddrBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;

public class FamilyAddrBeanTools extends BaseServiceBean<FamilyAddrBean> {
	public static FamilyAddrBeanTools getFamilyAddrBeanTools(String dataJson){
		Gson gson = new Gson();
		return gson.fromJson(dataJson, FamilyAddrBeanTools.class);
	}
}
