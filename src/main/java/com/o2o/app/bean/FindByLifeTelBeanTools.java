/*
 * Parses a JSON response into this wrapper, whose payload type FindByLifeTelBeans holds a list of
 * LifeTelBean entries.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FindByLifeTelBeanTools extends
		BaseServiceBean<FindByLifeTelBeanTools.FindByLifeTelBeans> {

	/**
	 * 生活号码传过来的解析
	 * 
	 * @return
	 */
	public static FindByLifeTelBeanTools getLifeTeTools(String dataJson) {
		Type objectType = new TypeToken<FindByLifeTelBeanTools>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(dataJson, objectType);
	}

	public class FindByLifeTelBeans {
		/**
		 * Null rather than empty when the response omits list, so test for null before looping.
		 */
		private ArrayList<LifeTelBean> list = null;

		public ArrayList<LifeTelBean> getList() {
			return list;
		}

		public void setList(ArrayList<LifeTelBean> list) {
			this.list = list;
		}

	}
}
