/*
 * Parses a server reply into the shared envelope, whose content is AutoChannelPicBeans, a list of
 * picture entries under adList.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AutoChannelPicTools extends BaseServiceBean<AutoChannelPicTools.AutoChannelPicBeans> {
	public static AutoChannelPicTools getAutoChannelPic(String json) {
		// The TypeToken hands Gson the subclass type, whose superclass fixes T, so content is read
		// as AutoChannelPicBeans.
		Type type = new TypeToken<AutoChannelPicTools>() {
		}.getType();
		// A null or empty json string yields null; malformed JSON makes Gson throw.
		return new Gson().fromJson(json, type);
	}

	public class AutoChannelPicBean {
		private String ID;
		private String pic;
		private String title;
		private String type;
		private String url;

		public String getID() {
			return ID;
		}

		public String getPic() {
			return pic;
		}

		public String getTitle() {
			return title;
		}

		public String getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}
	}

	public class AutoChannelPicBeans {
		/**
		 * null, not an empty list, when the reply has no adList key.
		 */
		private ArrayList<AutoChannelPicBean> adList;

		public ArrayList<AutoChannelPicBean> getAdList() {
			return adList;
		}
	}
}
