/*
 * Parses a JSON response with Gson into a UserEstateIndexBeanTools. Its nested payload combines a
 * news list, a single ad object and a next-page flag taken from the same response.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class UserEstateIndexBeanTools extends BaseServiceBean<UserEstateIndexBeanTools.UserEstateIndexBeans> {

	public static UserEstateIndexBeanTools getUserEstateIndexBeanTools(String jsonString) {
		Type type = new TypeToken<UserEstateIndexBeanTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	public class UserEstateIndexBeans {
		/**
		 * Filled from the JSON key "newsList", and it stays null if that key is missing.
		 */
		private ArrayList<NewsListBean> newsList = null;
		/**
		 * A single object, not a list, so a response without "ad" leaves it null.
		 */
		private AdBean ad = null;
		/**
		 * As a Boolean object it reads null when absent, and unboxing it directly would throw a
		 * NullPointerException.
		 */
		private Boolean PageState;

		public ArrayList<NewsListBean> getNewsList() {
			return newsList;
		}

		public void setNewsList(ArrayList<NewsListBean> newsList) {
			this.newsList = newsList;
		}

		public Boolean getPageState() {
			return PageState;
		}

		public void setPageState(Boolean pageState) {
			PageState = pageState;
		}

		public AdBean getAd() {
			return ad;
		}

		public void setAd(AdBean ad) {
			this.ad = ad;
		}

	}

}
