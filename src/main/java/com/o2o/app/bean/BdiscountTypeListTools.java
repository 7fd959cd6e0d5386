/*
 * Parses a JSON response with Gson into this type. Its payload BdiscountTypeListBeans holds three
 * separate DiscountTypeBean lists, named all, sale and cup, each with its own getter and setter.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BdiscountTypeListTools extends
		BaseServiceBean<BdiscountTypeListTools.BdiscountTypeListBeans> {
	public static BdiscountTypeListTools getBdiscountTypeListTools(
			String jsonString) {
		Type type = new TypeToken<BdiscountTypeListTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	public class BdiscountTypeListBeans {
		/**
		 * All three lists start as null and stay null unless they are set or filled from the
		 * parsed JSON. Callers must check for null before iterating, since an absent key leaves
		 * its list null.
		 */
		private ArrayList<DiscountTypeBean> allList = null;
		private ArrayList<DiscountTypeBean> saleList = null;
		private ArrayList<DiscountTypeBean> cupList = null;
		
		public ArrayList<DiscountTypeBean> getAllList() {
			return allList;
		}

		public void setAllList(ArrayList<DiscountTypeBean> allList) {
			this.allList = allList;
		}

		public ArrayList<DiscountTypeBean> getSaleList() {
			return saleList;
		}

		public void setSaleList(ArrayList<DiscountTypeBean> saleList) {
			this.saleList = saleList;
		}

		public ArrayList<DiscountTypeBean> getCupList() {
			return cupList;
		}

		public void setCupList(ArrayList<DiscountTypeBean> cupList) {
			this.cupList = cupList;
		}

	}
}
