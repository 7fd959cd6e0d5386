/*
 * Parses a JSON service response with Gson into this BaseServiceBean subtype, whose payload is a
 * ChinmedichenacareBeans. That payload holds a page-state flag and a list of
 * ChinmedichenacareBean.
 */
package com.o2o.app.adapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.o2o.app.bean.BaseServiceBean;
import com.o2o.app.bean.ChinmedichenacareBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

public  class ChinmedichenacareBeanTools extends BaseServiceBean<ChinmedichenacareBeanTools.ChinmedichenacareBeans> {  
	
	public class ChinmedichenacareBeans
	{
		/**
		 * Gson matches fields by their names by default, so the JSON keys must be exactly
		 * PageState and list.
		 */
		private Boolean PageState;
		private ArrayList<ChinmedichenacareBean> list = null;
		
		public Boolean getPageState() {return PageState;}
		public void setPageState(Boolean pageState) {PageState = pageState;}
		public ArrayList<ChinmedichenacareBean> getList() {return list;}
		public void setList(ArrayList<ChinmedichenacareBean> list) {this.list = list;}
	}
	
	public static ChinmedichenacareBeanTools getChinmedichenacareBeanTools(String jsonString)
	{ 
        // The anonymous TypeToken subclass captures the full type that Gson uses to build the
        // object and its nested payload.
        Type  type  =  new TypeToken<ChinmedichenacareBeanTools>()  {}.getType(); 
        Gson gson  =  new Gson();  
		return gson.fromJson(jsonString, type);
	}
}
