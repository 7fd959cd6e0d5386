/*
 * Parses a review-list reply with Gson into the shared envelope. Its content carries the
 * ReviewBean entries together with a picture, comments, title, url and the paging flag.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BrokeReviewTools extends BaseServiceBean<BrokeReviewTools.BrokeReviewBeans> {
	public static BrokeReviewTools getBrokeReviewTools(String json) {
		Type type = new TypeToken<BrokeReviewTools>() {
		}.getType();
		// Returns null for null or empty input; malformed JSON makes Gson throw.
		return new Gson().fromJson(json, type);
	}

	public class BrokeReviewBeans {
		private String appPic;
		private String comments;
		/**
		 * Read from the JSON key "PageState" (whether another page follows).
		 */
		private Boolean PageState;
		private ArrayList<ReviewBean> reviewList;
		private String title;
		private String url;

		public String getAppPic() {
			return appPic;
		}

		public String getComments() {
			return comments;
		}

		/**
		 * A boxed Boolean, so it is null rather than false when the reply omits PageState.
		 */
		public Boolean getPageState() {
			return PageState;
		}

		public ArrayList<ReviewBean> getReviewList() {
			return reviewList;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}
	}
}
