/*
 * Parses a JSON string with Gson into a PrizeAddrListTools, whose BaseServiceBean type argument is
 * the nested PrizeAddrList. That wrapper holds a list of the nested PrizeAddrBean, each an address
 * entry with an id, consignee name, phone, address text and a default marker, all kept as strings.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrizeAddrListTools extends BaseServiceBean<PrizeAddrListTools.PrizeAddrList>{
	
	/**
	 * Null or empty input yields null and malformed JSON throws JsonSyntaxException.
	 */
	public static PrizeAddrListTools getPrizeAddrTools(String json){
		Type type = new TypeToken<PrizeAddrListTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}
	
	public class PrizeAddrList{
		/**
		 * Null when the JSON has no list key.
		 */
		private ArrayList<PrizeAddrBean> list = null;

		public ArrayList<PrizeAddrBean> getList() {
			return list;
		}

		public void setList(ArrayList<PrizeAddrBean> list) {
			this.list = list;
		}
		
	}
	
	public class PrizeAddrBean{
		private String addrId;
		private String consignee;
		private String consigneeTel;
		private String consigneeAttr;
		/**
		 * A string, not a boolean, so callers must compare its text; Gson does not convert it.
		 */
		private String isDefault;
		public String getAddrId() {
			return addrId;
		}
		public void setAddrId(String addrId) {
			this.addrId = addrId;
		}
		public String getConsignee() {
			return consignee;
		}
		public void setConsignee(String consignee) {
			this.consignee = consignee;
		}
		public String getConsigneeTel() {
			return consigneeTel;
		}
		public void setConsigneeTel(String consigneeTel) {
			this.consigneeTel = consigneeTel;
		}
		public String getConsigneeAttr() {
			return consigneeAttr;
		}
		public void setConsigneeAttr(String consigneeAttr) {
			this.consigneeAttr = consigneeAttr;
		}
		public String getIsDefault() {
			return isDefault;
		}
		public void setIsDefault(String isDefault) {
			this.isDefault = isDefault;
		}
		
	}
	
}
