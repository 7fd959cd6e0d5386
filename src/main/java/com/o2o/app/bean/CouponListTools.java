/*
 * Parses a JSON response with Gson into this type. Its payload CouponListBeans holds a list of
 * CouponListBean and a PageState flag.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CouponListTools extends BaseServiceBean<CouponListTools.CouponListBeans> {
	public static CouponListTools getCouponListTools(String jsonString) {
		Type type = new TypeToken<CouponListTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	public class CouponListBeans {
		/**
		 * A boxed Boolean is null when the key is absent; unboxing it into a boolean then throws
		 * NullPointerException.
		 */
		private Boolean PageState;
		/**
		 * Starts as null, so callers must check it before iterating.
		 */
		private ArrayList<CouponListBean> list = null;

		public Boolean getPageState() {
			return PageState;
		}

		public void setPageState(Boolean pageState) {
			PageState = pageState;
		}

		public ArrayList<CouponListBean> getList() {
			return list;
		}

		public void setList(ArrayList<CouponListBean> list) {
			this.list = list;
		}
	}
}
