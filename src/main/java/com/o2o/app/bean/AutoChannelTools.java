/*
 * Parses a JSON response with Gson into this type. Its payload AutoChannelBeans carries a list of
 * AutoChannelBean and a PageState flag.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AutoChannelTools extends BaseServiceBean<AutoChannelTools.AutoChannelBeans> {
	public static AutoChannelTools getAutoChannel(String jsonString) {
		Type type = new TypeToken<AutoChannelTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	public class AutoChannelBeans {

		/**
		 * Has no initial value, so it is null until it is set or parsed.
		 */
		private ArrayList<AutoChannelBean> list;
		/**
		 * The capital first letter matches the JSON key, which Gson maps by field name by default;
		 * renaming the field would stop it being filled.
		 */
		private boolean PageState;

		public ArrayList<AutoChannelBean> getList() {
			return list;
		}

		public void setList(ArrayList<AutoChannelBean> list) {
			this.list = list;
		}

		public boolean isPageState() {
			return PageState;
		}

		public void setPageState(boolean pageState) {
			PageState = pageState;
		}
	}
}
