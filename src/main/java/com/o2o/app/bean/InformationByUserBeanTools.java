/*
 * Parses a paged JSON response into this wrapper, whose payload type InformationByUserBeans holds
 * a list of InformationByUserBean entries and a PageState flag.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class InformationByUserBeanTools extends
		BaseServiceBean<InformationByUserBeanTools.InformationByUserBeans> {

	public static InformationByUserBeanTools getInformationByUserBeanTools(String dataJson) {
		Type objectType = new TypeToken<InformationByUserBeanTools>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(dataJson, objectType);
	}

	public class InformationByUserBeans {
		
		/**
		 * Matched to the JSON key PageState with a capital P. It is null when absent, so avoid
		 * unboxing it directly.
		 */
		private Boolean PageState;
		
		private ArrayList<InformationByUserBean> list;

		public Boolean getPageState() {
			return PageState;
		}

		public void setPageState(Boolean pageState) {
			PageState = pageState;
		}

		public ArrayList<InformationByUserBean> getList() {
			return list;
		}

		public void setList(ArrayList<InformationByUserBean> list) {
			this.list = list;
		}

		
	}
}
