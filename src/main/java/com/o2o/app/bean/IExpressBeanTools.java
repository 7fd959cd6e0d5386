/*
 * Parses a paged JSON response into this wrapper, whose payload type IExpressBeans holds a list of
 * IExpressBean entries, a tel string, four Boolean flags named type1New to type4New, and a
 * PageState flag. Gson fills the fields by name, so the accessors are not used while parsing.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class IExpressBeanTools extends
		BaseServiceBean<IExpressBeanTools.IExpressBeans> {
	public static IExpressBeanTools getIExpressBeanTools(String dataJson) {
		Type objectType = new TypeToken<IExpressBeanTools>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(dataJson, objectType);
	}

	public class IExpressBeans {
		private String tel;
		
		/**
		 * Null, not empty, when the JSON has no list key.
		 */
		private ArrayList<IExpressBean> list;
		
		/**
		 * Each of the four flags and PageState is a Boolean wrapper, so an absent key leaves null.
		 * Boolean.TRUE.equals(flag) is the test that cannot throw.
		 */
		private Boolean type1New;
		
		private Boolean type2New;
		
		private Boolean type3New;
		
		private Boolean type4New;
		
		private Boolean PageState;

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public Boolean getType1New() {
			return type1New;
		}

		public void setType1New(Boolean type1New) {
			this.type1New = type1New;
		}

		public Boolean getType2New() {
			return type2New;
		}

		public void setType2New(Boolean type2New) {
			this.type2New = type2New;
		}

		public Boolean getType3New() {
			return type3New;
		}

		public void setType3New(Boolean type3New) {
			this.type3New = type3New;
		}

		public Boolean getType4New() {
			return type4New;
		}

		public void setType4New(Boolean type4New) {
			this.type4New = type4New;
		}

		public Boolean getPageState() {
			return PageState;
		}

		public void setPageState(Boolean pageState) {
			PageState = pageState;
		}

		public ArrayList<IExpressBean> getList() {
			return list;
		}

		public void setList(ArrayList<IExpressBean> list) {
			this.list = list;
		}
		
	}
}
