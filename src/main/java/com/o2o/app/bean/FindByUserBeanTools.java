/*
 * Parses a paged JSON response into this wrapper, whose payload type FindByUserBeans holds a list
 * of UseSelectedBean entries plus a PageState flag.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FindByUserBeanTools extends BaseServiceBean<FindByUserBeanTools.FindByUserBeans> {
	public static FindByUserBeanTools getFindByUserBeanTools(String dataJson) {
		Type objectType = new TypeToken<FindByUserBeanTools>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(dataJson, objectType);
	}

	public class FindByUserBeans {
		
		/**
		 * This is a Boolean wrapper, so it is null when the JSON lacks a PageState key, and
		 * unboxing it in a plain if then throws NullPointerException.
		 */
		private Boolean PageState;
		
		private ArrayList<UseSelectedBean> list = null;

		public ArrayList<UseSelectedBean> getList() {
			return list;
		}

		public void setList(ArrayList<UseSelectedBean> list) {
			this.list = list;
		}

		public Boolean getPageState() {
			return PageState;
		}

		public void setPageState(Boolean pageState) {
			PageState = pageState;
		}
		
	}
}
