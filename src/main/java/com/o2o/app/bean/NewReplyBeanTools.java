/*
 * Parses a JSON string with Gson into a NewReplyBeanTools, whose BaseServiceBean type argument is
 * the nested NewReplyBeans: a list of NewReplyBean and a page flag.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NewReplyBeanTools extends BaseServiceBean<NewReplyBeanTools.NewReplyBeans>{

	
	public static NewReplyBeanTools getNewReplyBeanTools(String json){
		Type type = new TypeToken<NewReplyBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}
	public class NewReplyBeans{
		/**
		 * Null when the key is absent; callers must check before use.
		 */
		private ArrayList<NewReplyBean> list = null;
		/**
		 * Boxed, with the key spelled with a capital P; unboxing a missing value throws.
		 */
		private Boolean PageState;
		public ArrayList<NewReplyBean> getList() {
			return list;
		}
		public void setList(ArrayList<NewReplyBean> list) {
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
