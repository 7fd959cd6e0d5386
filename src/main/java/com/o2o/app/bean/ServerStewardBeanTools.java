/*
 * Parses a JSON response with Gson into a ServerStewardBeanTools. Its nested payload holds a page
 * of ComplaintBean evaluation entries and a next-page flag.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * @ClassName ServerStewardBeanTools
 * @Description 管家服务评价解析
 */
public class ServerStewardBeanTools extends BaseServiceBean<ServerStewardBeanTools.ServerStewardBeans> {

	public static ServerStewardBeanTools getServerStewardBeanTools(String jsonString) {
		Type type = new TypeToken<ServerStewardBeanTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	/**
	 * A non-static inner class, so creating one outside parsing needs an enclosing
	 * ServerStewardBeanTools instance.
	 */
	public class ServerStewardBeans {
		private ArrayList<ComplaintBean> list;
		/**
		 * Because this is a Boolean object, an absent key gives null rather than false, so callers
		 * should compare it with Boolean.TRUE before unboxing.
		 */
		private Boolean PageState;

		public ArrayList<ComplaintBean> getList() {
			return list;
		}

		public void setList(ArrayList<ComplaintBean> list) {
			this.list = list;
		}

		public Boolean getPageState() {
			return PageState;
		}

		public void setPageState(Boolean pageState) {
			PageState = pageState;
		}

	}

}
