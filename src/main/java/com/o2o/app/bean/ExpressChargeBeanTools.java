/*
 * Turns a charge-list JSON response into this wrapper, whose payload type ExpressChargeBeans holds
 * a list of ExpressChargeBean rows, each pairing an area text with a price text.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ExpressChargeBeanTools extends BaseServiceBean<ExpressChargeBeanTools.ExpressChargeBeans>{
	
	/**
	 * @param jsonStr
	 * @return
	 */
	public static ExpressChargeBeanTools getExpressChargeBeanTools(String jsonStr){
		
		Type type = new TypeToken<ExpressChargeBeanTools>(){}.getType();
		Gson gson = new Gson(); 
		
		// Gson fills priceList from a JSON array of objects with areaDesc and priceDesc keys, and
		// a missing key leaves that field null.
		return gson.fromJson(jsonStr, type);
	}
	
	//内部ExpressChargeBeans类
	public class ExpressChargeBeans{
		
		/**
		 * Stays null, not empty, when the response has no priceList key, so check it before
		 * iterating.
		 */
		private ArrayList<ExpressChargeBean> priceList = null;

		public ArrayList<ExpressChargeBean> getPriceList() {
			return priceList;
		}

		public void setPriceList(ArrayList<ExpressChargeBean> priceList) {
			this.priceList = priceList;
		}
		
		
		
	}
	
	//内部ExpressChargeBean类
	public class ExpressChargeBean{
		
		private String areaDesc = null;

		private String priceDesc = null;

		public String getAreaDesc() {
			return areaDesc;
		}

		public void setAreaDesc(String areaDesc) {
			this.areaDesc = areaDesc;
		}

		public String getPriceDesc() {
			return priceDesc;
		}

		public void setPriceDesc(String priceDesc) {
			this.priceDesc = priceDesc;
		}
		
		
	}
	
}
