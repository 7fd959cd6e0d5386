/*
 * Parses a JSON response into this wrapper, whose BaseServiceBean payload type is
 * ExpressAdByStationBeans, a flat holder of six string fields about a station. The static factory
 * builds a new Gson on each call, and Gson fills the fields by their declared names, so the
 * setters play no part in parsing.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ExpressAdByStationBeanTools extends BaseServiceBean<ExpressAdByStationBeanTools.ExpressAdByStationBeans> {
	/**
	 * 驿站地址传过来的解析
	 * @param dataJson
	 * @return
	 */
	public static ExpressAdByStationBeanTools getExpressAdByStationBeanTools(
			String dataJson) {
 		// The class is not generic itself, so this type equals ExpressAdByStationBeanTools.class.
 		// Gson still resolves inherited fields typed by the type parameter through the extends
 		// clause.
 		Type objectType = new TypeToken<ExpressAdByStationBeanTools>(){}.getType();
		Gson gson = new Gson();
		// Null input yields null, and malformed JSON makes Gson throw JsonSyntaxException rather
		// than return a partial object.
		return gson.fromJson(dataJson, objectType);
	}
	
	public class ExpressAdByStationBeans{
		private String expressAd;
		private String attr;
		private String tel;
		private String addrName;
		/**
		 * Both coordinates stay strings exactly as sent, so callers must parse them before any
		 * arithmetic.
		 */
		private String staLatitude;
		private String staLongitude;
		public String getExpressAd() {
			return expressAd;
		}
		public void setExpressAd(String expressAd) {
			this.expressAd = expressAd;
		}
		public String getAttr() {
			return attr;
		}
		public void setAttr(String attr) {
			this.attr = attr;
		}
		public String getTel() {
			return tel;
		}
		public void setTel(String tel) {
			this.tel = tel;
		}
		/**
		 * @return the addrName
		 */
		public String getAddrName() {
			return addrName;
		}
		/**
		 * @param addrName the addrName to set
		 */
		public void setAddrName(String addrName) {
			this.addrName = addrName;
		}
		/**
		 * @return the staLatitude
		 */
		public String getStaLatitude() {
			return staLatitude;
		}
		/**
		 * @param staLatitude the staLatitude to set
		 */
		public void setStaLatitude(String staLatitude) {
			this.staLatitude = staLatitude;
		}
		/**
		 * @return the staLongitude
		 */
		public String getStaLongitude() {
			return staLongitude;
		}
		/**
		 * @param staLongitude the staLongitude to set
		 */
		public void setStaLongitude(String staLongitude) {
			this.staLongitude = staLongitude;
		}
		
	}
}
