/*
 * Parses a JSON response with Gson into this type. Its payload DiscountTalkListBeans holds a
 * comment count, a PageState flag and a reviewList of DiscountTalkListBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DiscountTalkListTools extends
		BaseServiceBean<DiscountTalkListTools.DiscountTalkListBeans> {
	public static DiscountTalkListTools getDiscountTalkListTools(
			String jsonString) {
		Type type = new TypeToken<DiscountTalkListTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	public class DiscountTalkListBeans {
		/**
		 * A primitive int, so it reads 0 rather than null when the key is missing.
		 */
		private int comments;
		/**
		 * A boxed Boolean is null when absent, so unboxing it throws NullPointerException.
		 */
		private Boolean PageState;
		/**
		 * Starts as null; it is named reviewList, not list, so it matches a different JSON key
		 * from the other list payloads.
		 */
		private ArrayList<DiscountTalkListBean> reviewList = null;
		public ArrayList<DiscountTalkListBean> getReviewList() {
			return reviewList;
		}
		public void setReviewList(ArrayList<DiscountTalkListBean> reviewList) {
			this.reviewList = reviewList;
		}
		public int getComments() {
			return comments;
		}
		public void setComments(int comments) {
			this.comments = comments;
		}
		public Boolean getPageState() {
			return PageState;
		}

		public void setPageState(Boolean pageState) {
			PageState = pageState;
		}

	}
}
