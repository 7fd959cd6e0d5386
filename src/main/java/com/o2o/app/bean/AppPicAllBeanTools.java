/*
 * Parses a JSON response with Gson into this type, whose payload AppPicAllBeans wraps a list of
 * PicAllBean entries.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AppPicAllBeanTools extends BaseServiceBean<AppPicAllBeanTools.AppPicAllBeans> {
	public static AppPicAllBeanTools getAppPicAllBeanTools(String jsonString) {
		Type type = new TypeToken<AppPicAllBeanTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	public class AppPicAllBeans {
		/**
		 * When the object is made with new, the list starts empty rather than null; setList
		 * replaces it outright.
		 */
		private ArrayList<PicAllBean> list = new ArrayList<PicAllBean>();

		public ArrayList<PicAllBean> getList() {
			return list;
		}

		public void setList(ArrayList<PicAllBean> list) {
			this.list = list;
		}

	}
}
