/*
 * Parses a JSON response with Gson into a SelectCommunityBeanTools. Its nested payload holds two
 * separate lists: communities under the key communityList and county entries under the key list.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SelectCommunityBeanTools extends BaseServiceBean<SelectCommunityBeanTools.SelectCommunityBeans> {

	public static SelectCommunityBeanTools getComBeanTools(String jsonString) {
		Type type = new TypeToken<SelectCommunityBeanTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	public class SelectCommunityBeans {
		/**
		 * Either list may be null, because it keeps its null initialiser when its key is missing
		 * from the response.
		 */
		private ArrayList<SelectCommunityBean> communityList = null;
		/**
		 * This list is filled from the JSON key "list" and holds CountyBean entries, not
		 * communities.
		 */
		private ArrayList<CountyBean> list = null;

		public ArrayList<CountyBean> getList() {
			return list;
		}

		public void setList(ArrayList<CountyBean> list) {
			this.list = list;
		}

		public ArrayList<SelectCommunityBean> getCommunityList() {
			return communityList;
		}

		public void setCommunityList(ArrayList<SelectCommunityBean> communityList) {
			this.communityList = communityList;
		}

	}

}
