/*
 * Turns a JSON reply into this type, whose generic base names the nested SeeWinningBean as its
 * payload type. The nested class holds one prize result: the winner's nickname, realname and
 * phone, the prize name, image and content, a receive time, a record and a state, all strings.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SeeWinningBeanTools extends BaseServiceBean<SeeWinningBeanTools.SeeWinningBean> {
	/**
	 * A new Gson per call; null input gives null, and malformed text throws JsonSyntaxException.
	 */
	public static SeeWinningBeanTools getSeeWinningBeanTools(String json) {
		// The token captures only this non-generic class, so it equals passing
		// SeeWinningBeanTools.class.
		Type type = new TypeToken<SeeWinningBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}

	/**
	 * Non-static inner class with no setters; its fields stay null unless the parsed JSON supplies
	 * them.
	 */
	public class SeeWinningBean {
		private String nickname;
		private String prizeContent;
		private String prizeImg;
		private String prizeName;
		private String realname;
		private String receiveTime;
		private String record;
		private String state;
		private String tel;

		public String getNickname() {
			return nickname;
		}

		public String getPrizeContent() {
			return prizeContent;
		}

		public String getPrizeImg() {
			return prizeImg;
		}

		public String getPrizeName() {
			return prizeName;
		}

		public String getRealname() {
			return realname;
		}

		public String getReceiveTime() {
			return receiveTime;
		}

		public String getRecord() {
			return record;
		}

		public String getState() {
			return state;
		}

		public String getTel() {
			return tel;
		}
	}
}
