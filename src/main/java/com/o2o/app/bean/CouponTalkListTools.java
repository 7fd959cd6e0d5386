/*
 * Parses a coupon comment-list reply with Gson into the shared envelope; content.list holds each
 * comment's id, nickname, portrait, text, time and type.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CouponTalkListTools extends BaseServiceBean<CouponTalkListTools.CoupnTalkListBeans> {
	public static CouponTalkListTools getCouponTalkListTools(String json) {
		// The TypeToken passes the subclass type, so Gson binds content to CoupnTalkListBeans.
		Type type = new TypeToken<CouponTalkListTools>() {
		}.getType();
		// Returns null for null or empty input; malformed JSON makes Gson throw.
		return new Gson().fromJson(json, type);
	}

	public class CoupnTalkListBean {
		private String content;
		private String evaluationTime;
		private String ID;
		private String nickname;
		private String portrait;
		private String type;

		public String getContent() {
			return content;
		}

		public String getEvaluationTime() {
			return evaluationTime;
		}

		public String getID() {
			return ID;
		}

		public String getNickname() {
			return nickname;
		}

		public String getPortrait() {
			return portrait;
		}

		public String getType() {
			return type;
		}
	}

	public class CoupnTalkListBeans {
		/**
		 * null, not an empty list, when the reply has no list key.
		 */
		private ArrayList<CoupnTalkListBean> list;

		public ArrayList<CoupnTalkListBean> getList() {
			return list;
		}
	}
}
