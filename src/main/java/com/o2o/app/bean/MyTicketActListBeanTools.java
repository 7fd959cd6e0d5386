/*
 * Parses a JSON string with Gson into a MyTicketActListBeanTools, whose BaseServiceBean type
 * argument is the nested MyTicketActListBeans: a list of TicketActListBean and a page flag.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyTicketActListBeanTools extends BaseServiceBean<MyTicketActListBeanTools.MyTicketActListBeans>{
	
	public static MyTicketActListBeanTools getMyTicketActListBeanTools(String json){
		Type type = new TypeToken<MyTicketActListBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}

	public class MyTicketActListBeans {
		/**
		 * Null when the key is absent, so callers should check before iterating.
		 */
		private ArrayList<TicketActListBean> list = null;
		/**
		 * Boxed and keyed with a capital P; unboxing a missing value throws NullPointerException.
		 */
		private Boolean PageState;
		
		public ArrayList<TicketActListBean> getList() {
			return list;
		}
		public void setList(ArrayList<TicketActListBean> list) {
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
