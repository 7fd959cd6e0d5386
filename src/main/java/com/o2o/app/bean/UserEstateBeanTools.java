/*
 * Parses a JSON response with Gson into a UserEstateBeanTools. Its nested payload wraps a list of
 * EstateBean entries read from the key "list".
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class UserEstateBeanTools extends
		BaseServiceBean<UserEstateBeanTools.UserEstateBeans> {

	public static UserEstateBeanTools getUserEstateBeanTools(
			String jsonString) {
		Type type = new TypeToken<UserEstateBeanTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	public class UserEstateBeans {
		/**
		 * The list stays null when the key is absent, so it is not safe to iterate without
		 * checking first.
		 */
		private ArrayList<EstateBean> list = null;

		public ArrayList<EstateBean> getList() {
			return list;
		}

		public void setList(ArrayList<EstateBean> list) {
			this.list = list;
		}

	}

}
