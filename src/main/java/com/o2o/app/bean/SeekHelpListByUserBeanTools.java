/*
 * Parses a JSON response with Gson into a SeekHelpListByUserBeanTools. Its nested payload holds
 * one page of HelpBean entries and a flag telling whether another page follows.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SeekHelpListByUserBeanTools extends BaseServiceBean<SeekHelpListByUserBeanTools.SeekHelpListByUserBeans> {

	public static SeekHelpListByUserBeanTools getSeekHelpListByUserBeanTools(String jsonString) {
		Type type = new TypeToken<SeekHelpListByUserBeanTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	public class SeekHelpListByUserBeans {
		/**
		 * Because this is a Boolean object, a missing key leaves it null, and unboxing it in a
		 * plain if condition would then throw a NullPointerException.
		 */
		private Boolean PageState; // 是否有下页。true：有下页
		/**
		 * The list starts null and stays null when the JSON omits the key.
		 */
		private ArrayList<HelpBean> list = null; //求助列表

		public Boolean getPageState() {
			return PageState;
		}

		public void setPageState(Boolean pageState) {
			PageState = pageState;
		}

		public ArrayList<HelpBean> getList() {
			return list;
		}

		public void setList(ArrayList<HelpBean> list) {
			this.list = list;
		}

	}

}
