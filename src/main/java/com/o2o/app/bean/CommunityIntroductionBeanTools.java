/*
 * Parses the community introduction reply into the shared envelope; content holds the avatar, the
 * brief text and the service telephone.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CommunityIntroductionBeanTools extends BaseServiceBean<CommunityIntroductionBeanTools.CommunityIntroductionBean> {
	public static CommunityIntroductionBeanTools getCommunityIntroductionTools(String json) {
		Type type = new TypeToken<CommunityIntroductionBeanTools>() {
		}.getType();
		// Returns null for null or empty input; Gson throws on malformed JSON.
		return new Gson().fromJson(json, type);
	}

	public class CommunityIntroductionBean {
		private String avatar;
		private String brief;
		private String serviceTel;

		public String getAvatar() {
			return avatar;
		}

		public String getBrief() {
			return brief;
		}

		/**
		 * Kept as a string, so leading zeros and separators survive.
		 */
		public String getServiceTel() {
			return serviceTel;
		}
	}
}
