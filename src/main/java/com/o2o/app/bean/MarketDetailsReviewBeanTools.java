/*
 * Parses one page of reviews in a single Gson call. DetailsReviewBeans, the type argument of
 * BaseServiceBean, receives header fields (title, url, appPic, typeId) and a reviewList of
 * MarketItemBean. count, comments and supports stay strings.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MarketDetailsReviewBeanTools extends BaseServiceBean<MarketDetailsReviewBeanTools.DetailsReviewBeans> {
	public static MarketDetailsReviewBeanTools getDetailsReviewTools(String json) {
		Type type = new TypeToken<MarketDetailsReviewBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}

	public class DetailsReviewBeans {
		private String appPic;
		private String comments;
		private String count;
		private String isNickName;
		/**
		 * Read from the JSON key "PageState" (whether another page follows).
		 */
		private Boolean PageState;
		private ArrayList<MarketItemBean> reviewList;
		private String supports;
		private String title;
		private String typeId;
		private String url;

		public String getAppPic() {
			return appPic;
		}

		public String getComments() {
			return comments;
		}

		public String getCount() {
			return count;
		}

		public String getIsNickName() {
			return isNickName;
		}

		/**
		 * Returns a boxed Boolean that is null when the key is absent. Test it with
		 * Boolean.TRUE.equals instead of unboxing it.
		 */
		public Boolean getPageState() {
			return PageState;
		}

		public ArrayList<MarketItemBean> getReviewList() {
			return reviewList;
		}

		public String getSupports() {
			return supports;
		}

		public String getTitle() {
			return title;
		}

		public String getTypeId() {
			return typeId;
		}

		public String getUrl() {
			return url;
		}
	}
}
