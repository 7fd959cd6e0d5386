/*
 * Parses a JSON string with Gson into a MyTicketStartBeanTools, whose BaseServiceBean type
 * argument is the nested MyTicketStartBeans holding only a list of TicketStartBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyTicketStartBeanTools extends BaseServiceBean<MyTicketStartBeanTools.MyTicketStartBeans>{

	public static MyTicketStartBeanTools getMyTicketStartBeanTools(String json){
		Type type = new TypeToken<MyTicketStartBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}
	
	public class MyTicketStartBeans {
		/**
		 * Null unless the JSON supplies a list key; check before iterating.
		 */
		private ArrayList<TicketStartBean> list = null;

		public ArrayList<TicketStartBean> getList() {
			return list;
		}

		public void setList(ArrayList<TicketStartBean> list) {
			this.list = list;
		}
	}
}
