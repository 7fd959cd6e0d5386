/*
 * Turns a JSON reply into this type, whose generic base names the nested SeekHelpDetailsByIdBean
 * as its payload type. The nested class holds one request's content, time and picture list, its
 * publisher's id, name and avatar, and comment and support counts as strings.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SeekHelpDetailsByIdBeanTools extends BaseServiceBean<SeekHelpDetailsByIdBeanTools.SeekHelpDetailsByIdBean> {
	/**
	 * A new Gson per call; null input gives null, and malformed text throws JsonSyntaxException.
	 */
	public static SeekHelpDetailsByIdBeanTools getSeekHelpDetailsByIdBeanTools(String json) {
		// The token captures only this non-generic class, so it equals passing
		// SeekHelpDetailsByIdBeanTools.class.
		Type type = new TypeToken<SeekHelpDetailsByIdBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}

	/**
	 * Non-static inner class with no setters; its fields are filled only by reflection.
	 */
	public class SeekHelpDetailsByIdBean {
		private String avatar;
		private String comments;
		private String content;
		private ArrayList<PicBean> pics;
		private String publisherId;
		private String publisherName;
		private String supports;
		private String time;

		public String getAvatar() {
			return avatar;
		}

		public String getComments() {
			return comments;
		}

		public String getContent() {
			return content;
		}

		/**
		 * Null, not empty, when the reply has no pictures.
		 */
		public ArrayList<PicBean> getPics() {
			return pics;
		}

		public String getPublisherId() {
			return publisherId;
		}

		public String getPublisherName() {
			return publisherName;
		}

		public String getSupports() {
			return supports;
		}

		public String getTime() {
			return time;
		}
	}
}
