/*
 * Parses a JSON response with Gson into a SelectEstateBeanTools. Its nested payload holds two
 * lists of the same element type, SelectEstateBean, filled from the separate keys estateList and
 * list.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 小区列表
 *
 */
public class SelectEstateBeanTools extends
		BaseServiceBean<SelectEstateBeanTools.SelectEstateBeans> {

	public static SelectEstateBeanTools getEstateBeanTools(
			String jsonString) {
		Type type = new TypeToken<SelectEstateBeanTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	public class SelectEstateBeans {
		/**
		 * This list and the one below share a type but are filled independently, so one can be
		 * populated while the other stays null.
		 */
		private ArrayList<SelectEstateBean> estateList = null;
		/**
		 * This list stays null unless the response contains a "list" key.
		 */
		private ArrayList<SelectEstateBean> list = null;

		public ArrayList<SelectEstateBean> getList() {
			return list;
		}

		public void setList(ArrayList<SelectEstateBean> list) {
			this.list = list;
		}

		public ArrayList<SelectEstateBean> getEstateList() {
			return estateList;
		}

		public void setEstateList(ArrayList<SelectEstateBean> estateList) {
			this.estateList = estateList;
		}

	}

}
