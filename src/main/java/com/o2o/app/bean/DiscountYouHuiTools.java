/*
 * Parses a JSON response with Gson into this type. Its payload DiscountYouHuiBeans carries three
 * counts, praise, zp and bad, each kept as a string.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DiscountYouHuiTools extends BaseServiceBean<DiscountYouHuiTools.DiscountYouHuiBeans> {
	public static DiscountYouHuiTools getDiscountYouHuiTools(String jsonString) {
		Type type = new TypeToken<DiscountYouHuiTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	public class DiscountYouHuiBeans {
		/**
		 * These counts are strings. Integer.parseInt throws NumberFormatException on null or
		 * non-numeric text, so callers must guard the conversion.
		 */
		private String praiseCount;
		private String zpCount;
		private String badCount;
		public String getPraiseCount() {
			return praiseCount;
		}
		public void setPraiseCount(String praiseCount) {
			this.praiseCount = praiseCount;
		}
		public String getZpCount() {
			return zpCount;
		}
		public void setZpCount(String zpCount) {
			this.zpCount = zpCount;
		}
		public String getBadCount() {
			return badCount;
		}
		public void setBadCount(String badCount) {
			this.badCount = badCount;
		}
		
	}
}
