/*
 * Turns a JSON reply into this type, whose generic base names the nested PropertyManualBeans as
 * its payload type. The nested class holds a name, portrait, phone, introduction and a list of
 * BookBean entries.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PropertyManualBeanTools extends BaseServiceBean<PropertyManualBeanTools.PropertyManualBeans> {
	/**
	 * A new Gson per call; null input gives null, and malformed text throws JsonSyntaxException.
	 */
	public static PropertyManualBeanTools getPropertyManualBeanTools(String json) {
		Type type = new TypeToken<PropertyManualBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}

	/**
	 * Non-static inner class; with no setters, its fields are filled only by reflection.
	 */
	public class PropertyManualBeans {
		private ArrayList<BookBean> bookList;
		private String introduction;
		private String name;
		private String portrait;
		private String tel;

		/**
		 * Null rather than empty when the reply has no book list.
		 */
		public ArrayList<BookBean> getBookList() {
			return bookList;
		}

		public String getIntroduction() {
			return introduction;
		}

		public String getName() {
			return name;
		}

		public String getPortrait() {
			return portrait;
		}

		public String getTel() {
			return tel;
		}
	}
}
