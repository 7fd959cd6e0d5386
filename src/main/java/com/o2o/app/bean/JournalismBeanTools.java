/*
 * Parses a paged JSON response into this wrapper, whose payload type JournalismBeans holds a list
 * of JournalismBean entries and a PageState flag.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 公告解析类
 * 
 */
public class JournalismBeanTools extends
		BaseServiceBean<JournalismBeanTools.JournalismBeans> {
	public static JournalismBeanTools getJournalismBeanTools(String dataJson) {
		Type objectType = new TypeToken<JournalismBeanTools>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(dataJson, objectType);
	}

	public class JournalismBeans {
		
		private Boolean PageState;
		
		/**
		 * Callers see null here when the response omits list, so guard before iterating.
		 */
		private ArrayList<JournalismBean> list = null;

		public Boolean getPageState() {
			return PageState;
		}

		public void setPageState(Boolean pageState) {
			PageState = pageState;
		}

		public ArrayList<JournalismBean> getList() {
			return list;
		}

		public void setList(ArrayList<JournalismBean> list) {
			this.list = list;
		}
		
	}
}
