/*
 * Parses a JSON response with Gson into this type. Its payload BynewspaperListBeans holds a list
 * of BynewsBean and a PageState flag.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BynewspaperListBeanTools extends BaseServiceBean<BynewspaperListBeanTools.BynewspaperListBeans> {
	public static BynewspaperListBeanTools getBynewspaperListBeanTools(String jsonString) {
		Type type = new TypeToken<BynewspaperListBeanTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	public class BynewspaperListBeans {
		/**
		 * A boxed Boolean is null when the key is absent, so unboxing it into a boolean would
		 * throw NullPointerException.
		 */
		private Boolean PageState;
		private ArrayList<BynewsBean> list=null;
		public Boolean getPageState() {
			return PageState;
		}
		public void setPageState(Boolean pageState) {
			PageState = pageState;
		}
		public ArrayList<BynewsBean> getList() {
			return list;
		}
		public void setList(ArrayList<BynewsBean> list) {
			this.list = list;
		}
	
		

	}
}
