/*
 * Parses a JSON response into this wrapper, whose payload type GetTelListBeans holds a list of
 * GetTelListBean entries under the key tel, plus a state string.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetTelListBeanTools extends
		BaseServiceBean<GetTelListBeanTools.GetTelListBeans> {
	public static GetTelListBeanTools getTelListBeanTools(String dataJson) {
		Type objectType = new TypeToken<GetTelListBeanTools>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(dataJson, objectType);
	}

	public class GetTelListBeans {
		private ArrayList<GetTelListBean> tel = null;
		/**
		 * Read as text. Gson also accepts a JSON number here and stores its digits as a string.
		 */
		private String state;

		public ArrayList<GetTelListBean> getTel() {
			return tel;
		}

		public void setTel(ArrayList<GetTelListBean> tel) {
			this.tel = tel;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}
	}
}
