/*
 * Parses a JSON response into this wrapper, whose payload type ExpressCodeBeans carries a single
 * code string.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ExpressCodeBeanTools extends  BaseServiceBean<ExpressCodeBeanTools.ExpressCodeBeans> {
	/**
	 * 快件传过来的解析
	 * @param dataJson
	 * @return
	 */
	public static ExpressCodeBeanTools getExpressCodeBeanTools(String dataJson) {
		Type objectType = new TypeToken<ExpressCodeBeanTools>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(dataJson, objectType);
	}
	
	public class ExpressCodeBeans{
		/**
		 * Filled only from a JSON key named exactly code, and null when that key is absent.
		 */
		private String code;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}
		
	}

}
