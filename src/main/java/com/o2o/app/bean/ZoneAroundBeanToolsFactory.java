/*
 * Turns a JSON reply about places around a zone into typed beans with Gson, choosing the bus-stop
 * shape or the general shape by category title. getAroundBeanTools sends the JSON to one of two
 * static parse methods. Each parse method's class fixes the generic payload of BaseServiceBean, so
 * Gson can build the nested item list.
 */
package com.o2o.app.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ZoneAroundBeanToolsFactory {
	
	/**
	 * The match is exact and null-safe through TextUtils.equals, and the literal equals
	 * ConstantNetQ.BUS_KEYWORD. Every other title, null included, goes to the general parser.
	 */
	public static BaseServiceBean<?> getAroundBeanTools(final String BeanJson,final String title){
		BaseServiceBean<?> beanTool = null;
		if (TextUtils.equals(title, "公交车站")) {//公交站
			beanTool =  ZoneAroundBusBeanTools.getBusBeanTools(BeanJson);
		}else {
			beanTool =  ZoneAroundNomalBeanTools.getNomalBeanTools(BeanJson);
		}
		return beanTool;
	}
	
	
	public class ZoneAroundBeans<T>{
		private ArrayList<T> list = null;

		public ArrayList<T> getList() {
			return list;
		}

		public void setList(ArrayList<T> list) {
			this.list = list;
		}
		
		
	}
	
	public class ZoneAroundNomalBean extends ZoneAroundBean<ZoneAroundNomalAttrBean>{
		
		/**
		 * Gson matches field names as written, so the JSON key must be the capitalized Address.
		 */
		protected  String Address;//家乐福(浦东店)
        protected  String tel;


        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }


        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

	}
	
	public class ZoneAroundBusBean extends ZoneAroundBean<ZoneAroundBusAttrBean>{
		
	}
	
	public static class ZoneAroundNomalBeanTools extends BaseServiceBean<ZoneAroundBeans<ZoneAroundNomalBean>>{
		public static ZoneAroundNomalBeanTools getNomalBeanTools(final String BeanJson){
			// The subclass fixes the list element type, so Gson builds ZoneAroundNomalBean items
			// rather than untyped maps.
			Type type = new TypeToken<ZoneAroundNomalBeanTools>(){}.getType();
			Gson g = new Gson();
			return g.fromJson(BeanJson, type);
		}
	}
	
	public static class ZoneAroundBusBeanTools extends BaseServiceBean<ZoneAroundBeans<ZoneAroundBusBean>>{
		public static ZoneAroundBusBeanTools getBusBeanTools(final String BeanJson){
			Type type = new TypeToken<ZoneAroundBusBeanTools>(){}.getType();
			Gson g = new Gson();
			return g.fromJson(BeanJson, type);
		}
	}

}
