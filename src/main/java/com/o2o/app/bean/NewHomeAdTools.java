/*
 * Turns a JSON string into a NewHomeAdTools with Gson, using a TypeToken for the class; its
 * BaseServiceBean type parameter is NewHomeAdBeans, which holds a list of Homead items that stays
 * null until set.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NewHomeAdTools extends BaseServiceBean<NewHomeAdTools.NewHomeAdBeans> {

	public static NewHomeAdTools getNewHomeAdTools(String s) {

		Type type = new TypeToken<NewHomeAdTools>() {
		}.getType();
		return new Gson().fromJson(s, type);
	}

	public class NewHomeAdBeans {
		private ArrayList<Homead> list = null;

		public ArrayList<Homead> getList() {
			return list;
		}

		public void setList(ArrayList<Homead> list) {
			this.list = list;
		}
	}
}
