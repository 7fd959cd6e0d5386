/*
 * Parses a JSON response with Gson into this type. Its BaseServiceBean base is typed with the
 * inner DetailsBeans, which holds an image count, a URL and a title, all as strings.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ActivitiesDetailsTools extends BaseServiceBean<ActivitiesDetailsTools.DetailsBeans> {
	public static ActivitiesDetailsTools getActivitiesDetailsTools(
			String jsonString) {
		Type type = new TypeToken<ActivitiesDetailsTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	/**
	 * As a non-static inner class, it needs an enclosing ActivitiesDetailsTools instance to be
	 * created with new.
	 */
	public class DetailsBeans {
		/**
		 * Kept as a String, so callers must parse it before using it as a number.
		 */
		private String imageCount;
		private String discUrl;
		private String discTitle;
		
		public String getImageCount() {
			return imageCount;
		}
		public void setImageCount(String imageCount) {
			this.imageCount = imageCount;
		}
		public String getDiscUrl() {
			return discUrl;
		}
		public void setDiscUrl(String discUrl) {
			this.discUrl = discUrl;
		}
		public String getDiscTitle() {
			return discTitle;
		}
		public void setDiscTitle(String discTitle) {
			this.discTitle = discTitle;
		}
		
	}
}
