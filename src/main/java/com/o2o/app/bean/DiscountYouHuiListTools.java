/*
 * Parses a JSON response with Gson into this type. Its payload DiscountYouHuiListBeans holds a
 * list of DiscountYouHuiListBean and a PageState flag.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DiscountYouHuiListTools extends
		BaseServiceBean<DiscountYouHuiListTools.DiscountYouHuiListBeans> {
	public static DiscountYouHuiListTools getDiscountYouHuiListTools(
			String jsonString) {
		Type type = new TypeToken<DiscountYouHuiListTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	public class DiscountYouHuiListBeans {
		/**
		 * A boxed Boolean is null when absent; unboxing it then throws NullPointerException.
		 */
		private Boolean PageState;
		/**
		 * Starts as null, so callers must check it before iterating.
		 */
		private ArrayList<DiscountYouHuiListBean> list = null;
		public ArrayList<DiscountYouHuiListBean> getList() {
			return list;
		}
		public void setList(ArrayList<DiscountYouHuiListBean> list) {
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
