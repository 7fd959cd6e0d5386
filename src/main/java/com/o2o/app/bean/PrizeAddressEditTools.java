/*
 * Parses a JSON string with Gson into a PrizeAddressEditTools, whose BaseServiceBean type argument
 * is the nested PrizeAddrEdit. The class also declares its own PrizeAddrEdit field, which Gson
 * fills from a separate key.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PrizeAddressEditTools extends BaseServiceBean<PrizeAddressEditTools.PrizeAddrEdit> {
	/**
	 * Filled only from the JSON key prizeAddrEdit, independent of anything BaseServiceBean holds
	 * for its type argument, so the two can differ or one can be null.
	 */
	private PrizeAddrEdit prizeAddrEdit;

	public static PrizeAddressEditTools getPrizeAddressEditTools(String json) {
		Type type = new TypeToken<PrizeAddressEditTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}

	/**
	 * Reads only the field above, not the base class's data.
	 */
	public PrizeAddrEdit getPrizeAddrEdit() {
		return prizeAddrEdit;
	}

	public void setPrizeAddrEdit(PrizeAddrEdit prizeAddrEdit) {
		this.prizeAddrEdit = prizeAddrEdit;
	}
	
	public class PrizeAddrEdit{
		private String consignee;
		private String consigneeTel;
		private String consigneeAttr;
		/**
		 * Kept as a raw string; nothing here checks its value.
		 */
		private String sex;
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
		public String getSex() {
			return sex;
		}
		public void setSex(String sex) {
			this.sex = sex;
		}
		
	}
}
