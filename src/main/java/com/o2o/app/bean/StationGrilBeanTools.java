/*
 * Parses a JSON response with Gson into a StationGrilBeanTools. Its nested payload wraps a list of
 * GrilBean entries read from the key "list".
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StationGrilBeanTools extends BaseServiceBean<StationGrilBeanTools.StationGrilBeans> {

	public static StationGrilBeanTools getStationGrilBeanTools(String jsonString) {
		Type type = new TypeToken<StationGrilBeanTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	public class StationGrilBeans {
		/**
		 * The list stays null when the response omits the key, so callers must check it before
		 * use.
		 */
		private ArrayList<GrilBean> list = null;

		public ArrayList<GrilBean> getList() {
			return list;
		}

		public void setList(ArrayList<GrilBean> list) {
			this.list = list;
		}

	}

}
