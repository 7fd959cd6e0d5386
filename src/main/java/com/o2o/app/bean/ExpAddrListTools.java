/*
 * getLifeTeTools parses a JSON response with Gson into this type, whose payload ExpAddrList wraps
 * a list of ExpressAddressBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ExpAddrListTools extends BaseServiceBean<ExpAddrListTools.ExpAddrList> {

	public static ExpAddrListTools getLifeTeTools(String jsonString) {
		Type type = new TypeToken<ExpAddrListTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	public class ExpAddrList {

		private ArrayList<ExpressAddressBean> addrList = null;

		/**
		 * getList and setList read and write addrList. Gson matches the field name addrList, not
		 * the accessor names.
		 */
		public ArrayList<ExpressAddressBean> getList() {
			return addrList;
		}

		public void setList(ArrayList<ExpressAddressBean> list) {
			this.addrList = list;
		}

	}
}
