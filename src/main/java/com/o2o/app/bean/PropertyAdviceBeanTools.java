/*
 * Turns a JSON reply into this type, whose generic base names the nested PropertyAdviceBeans as
 * its payload type. The nested class carries content text, a time, detail entries, pictures, voice
 * clips and a page flag.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PropertyAdviceBeanTools extends BaseServiceBean<PropertyAdviceBeanTools.PropertyAdviceBeans> {
	/**
	 * Builds a new Gson on each call; a null json gives null, and malformed text throws
	 * JsonSyntaxException.
	 */
	public static PropertyAdviceBeanTools getPropertyAdviceBeanTools(String json) {
		// The anonymous TypeToken captures only this non-generic class, so it is equal to passing
		// PropertyAdviceBeanTools.class.
		Type type = new TypeToken<PropertyAdviceBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}

	/**
	 * Non-static inner class, so each instance belongs to an enclosing PropertyAdviceBeanTools.
	 */
	public class PropertyAdviceBeans {
		private String content;
		private ArrayList<DetailBean> detail;
		/**
		 * Read from the JSON key "PageState" (whether another page follows).
		 */
		private Boolean PageState;
		private ArrayList<PicBean> pics;
		private ArrayList<SpeechSoundBean> speechSounds;
		private String time;

		public String getContent() {
			return content;
		}

		public ArrayList<DetailBean> getDetail() {
			return detail;
		}

		/**
		 * Boxed Boolean, so it is null when the key is missing, and unboxing it straight into a
		 * boolean throws NullPointerException.
		 */
		public Boolean getPageState() {
			return PageState;
		}

		public ArrayList<PicBean> getPics() {
			return pics;
		}

		public ArrayList<SpeechSoundBean> getSpeechSounds() {
			return speechSounds;
		}

		public String getTime() {
			return time;
		}
	}
}
