/*
 * Parses a JSON string with Gson into a MyTicketOverBeanTools, whose BaseServiceBean type argument
 * is the nested MyTicketOverBeans holding only a list of TicketOverBean, with no page flag.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyTicketOverBeanTools extends BaseServiceBean<MyTicketOverBeanTools.MyTicketOverBeans>{

	public static MyTicketOverBeanTools getMyTicketOverBeanTools(String json){
		Type type = new TypeToken<MyTicketOverBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}
	
	public class MyTicketOverBeans {
		/**
		 * Stays null when the JSON has no list key.
		 */
		private ArrayList<TicketOverBean> list = null;

		public ArrayList<TicketOverBean> getList() {
			return list;
		}

		public void setList(ArrayList<TicketOverBean> list) {
			this.list = list;
		}
		
	}
}
