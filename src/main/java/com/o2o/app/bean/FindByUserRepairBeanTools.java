/*
 * Parses a JSON response into this wrapper, whose payload type FindByUserRepairBeans bundles a
 * list of ComplaintBean records with a url string and a PageState flag.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FindByUserRepairBeanTools extends BaseServiceBean<FindByUserRepairBeanTools.FindByUserRepairBeans> {
	/**
	 * 获取维修记录
	 * @return
	 */
	public static FindByUserRepairBeanTools getFindByUserRepairBeanTools(String jsonStr){
		Type type = new TypeToken<FindByUserRepairBeanTools>(){}.getType();
		Gson gson = new Gson(); 
		
		return gson.fromJson(jsonStr, type);
	}

	//FindByUserRepairBeans内部类
	public class FindByUserRepairBeans{
		
		/**
		 * Gson builds each element as a ComplaintBean from the array under the list key, and a
		 * missing key leaves this null.
		 */
		private ArrayList<ComplaintBean> list;
		
		private String url;
		
		/**
		 * Null when absent, so compare it with Boolean.TRUE rather than unboxing.
		 */
		private Boolean PageState;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public ArrayList<ComplaintBean> getList() {
			return list;
		}

		public void setList(ArrayList<ComplaintBean> list) {
			this.list = list;
		}

		public Boolean getPageState() {
			return PageState;
		}

		public void setPageState(Boolean pageState) {
			PageState = pageState;
		}
		
		
	}
	
	
}
