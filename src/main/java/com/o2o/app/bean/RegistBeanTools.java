package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 注册信息的类
 *
 */
public class RegistBeanTools extends BaseServiceBean<RegistBean> {

	/**
	 * The payload resolves to RegistBean. Null or empty input returns null rather than throwing.
	 */
	public static RegistBeanTools getRegistBeanTools(String jsonString) {
		Type type = new TypeToken<RegistBeanTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}
	
}
