/*
 * Turns a JSON reply into this type, whose generic base names the nested ReviewByCommentBeans as
 * its payload type. The nested class repeats the main comment's author, avatar, estate, content,
 * time and support data, then lists its replies as ReviewBean entries, with a page flag for
 * paging.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ReviewByCommentTools extends BaseServiceBean<ReviewByCommentTools.ReviewByCommentBeans> {
	/**
	 * A new Gson per call; null input gives null, and malformed text throws JsonSyntaxException.
	 */
	public static ReviewByCommentTools getReviewByCommentTools(String json) {
		// The token captures only this non-generic class, so it equals passing
		// ReviewByCommentTools.class.
		Type type = new TypeToken<ReviewByCommentTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}

	/**
	 * Non-static inner class with no setters; every field is filled only by reflection.
	 */
	public class ReviewByCommentBeans {
		private String avatar;
		private String commentTime;
		private String comments;
		private String content;
		private String estateName;
		private String name;
		/**
		 * Read from the JSON key "PageState" (whether another page follows).
		 */
		private Boolean PageState;
		private ArrayList<ReviewBean> reviewList;
		private String suppType;
		private String supports;
		private String userId;
		private String userType;

		public String getAvatar() {
			return avatar;
		}

		public String getCommentTime() {
			return commentTime;
		}

		public String getComments() {
			return comments;
		}

		public String getContent() {
			return content;
		}

		public String getEstateName() {
			return estateName;
		}

		public String getName() {
			return name;
		}

		/**
		 * Boxed Boolean, null when the key is missing; unboxing a null into a boolean throws
		 * NullPointerException.
		 */
		public Boolean getPageState() {
			return PageState;
		}

		/**
		 * Null, not empty, when the reply carried no review list.
		 */
		public ArrayList<ReviewBean> getReviewList() {
			return reviewList;
		}

		public String getSuppType() {
			return suppType;
		}

		public String getSupports() {
			return supports;
		}

		public String getUserId() {
			return userId;
		}

		public String getUserType() {
			return userType;
		}
	}
}
