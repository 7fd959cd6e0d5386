/*
 * Parses a JSON response into a PropertyRepairTypeBeanTools with Gson. Its payload is the nested
 * PropertyRepairTypeBeans, which wraps the list of repair-item types.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * @ClassName PropertyRepairTypeBeanTools
 * @Description 物业报修——报修项目解析类
 */
public class PropertyRepairTypeBeanTools extends BaseServiceBean<PropertyRepairTypeBeanTools.PropertyRepairTypeBeans> {

	public static PropertyRepairTypeBeanTools getPropertyRepairTypeBeanTools(String jsonString) {
		// Capturing the outer type through TypeToken lets Gson resolve the nested payload class as
		// well.
		Type type = new TypeToken<PropertyRepairTypeBeanTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	/**
	 * A non-static inner wrapper whose single list field is filled from the JSON key "list".
	 */
	public class PropertyRepairTypeBeans {
		/**
		 * This stays null when the response has no list key.
		 */
		private ArrayList<PropertyRepairTypeBean> list;

		public ArrayList<PropertyRepairTypeBean> getList() {
			return list;
		}

		public void setList(ArrayList<PropertyRepairTypeBean> list) {
			this.list = list;
		}
	}

}
