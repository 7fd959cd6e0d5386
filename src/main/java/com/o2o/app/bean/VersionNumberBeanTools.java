/*
 * Parses a JSON version-check reply in one step: the factory hands the whole string to Gson, which
 * fills the inherited BaseServiceBean part typed with the inner VersionNumberBeans, carrying
 * content, type, url, versionNumber and a list of NewServiceBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class VersionNumberBeanTools extends BaseServiceBean<VersionNumberBeanTools.VersionNumberBeans> {
	/**
	 * Returns null for null input and throws Gson's JsonSyntaxException on malformed JSON; the
	 * anonymous TypeToken subclass is how Gson gets the full generic type.
	 */
	public static VersionNumberBeanTools getVersionNumberBeanTools(String json) {
		Type type = new TypeToken<VersionNumberBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}

	public class VersionNumberBeans {
		private String content;
		private ArrayList<NewServiceBean> list;
		private String type;
		private String url;
		private String versionNumber;

		public String getContent() {
			return content;
		}

		public ArrayList<NewServiceBean> getList() {
			return list;
		}

		public String getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}

		public String getVersionNumber() {
			return versionNumber;
		}
	}
}
