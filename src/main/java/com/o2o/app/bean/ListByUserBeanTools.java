/*
 * Parses a JSON string with Gson into a ListByUserBeanTools, whose BaseServiceBean type argument
 * is the nested ListByUserBeans holding a count, a page flag and a list of ListByUserBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ListByUserBeanTools extends BaseServiceBean<ListByUserBeanTools.ListByUserBeans>{	
	
	/**
	 * Gson returns null for null or empty input and throws JsonSyntaxException on malformed JSON,
	 * so callers must check the result.
	 */
	public static ListByUserBeanTools getListByUserBeanTools(String json) {
		Type type = new TypeToken<ListByUserBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}
	public  class ListByUserBeans{
			
			private int count;			
			/**
			 * Boxed, so a missing key leaves null rather than false, and unboxing without a check
			 * throws; Gson expects the key with a capital P, as the field is spelled.
			 */
			private Boolean PageState;
			private ArrayList<ListByUserBean> list;		
			
			public int getCount() {
				return count;
			}
			public void setCount(int count) {
				this.count = count;
			}
							
			public Boolean getPageState() {
				return PageState;
			}
			public void setPageState(Boolean pageState) {
				PageState = pageState;
			}
			
			public ArrayList<ListByUserBean> getList() {
				return list;
			}
			public void setList(ArrayList<ListByUserBean> list) {
				this.list = list;
			}
		}
}
