/*
 * Builds the whole details response in one Gson call. IExpressDetailsBeans, the type argument of
 * BaseServiceBean, gets its scalar fields and a list of IExpressDetailsBean entries from the same
 * JSON object. Each field is matched to the key with its exact name, so renaming a field such as
 * ID or payMount makes its value come back null without any error.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class IExpressDetailsBeanTools extends BaseServiceBean<IExpressDetailsBeanTools.IExpressDetailsBeans> {
	public static IExpressDetailsBeanTools getIExpressDetailsBeanTools(String json) {
		Type type = new TypeToken<IExpressDetailsBeanTools>() {
		}.getType();
		// Malformed JSON makes Gson throw JsonSyntaxException. Nothing here catches it, so it
		// reaches the caller.
		return new Gson().fromJson(json, type);
	}

	public class IExpressDetailsBeans {
		private String company;
		private String content;
		private String ID;
		/**
		 * isAgent and isPay are strings, so callers test them by text rather than as booleans.
		 */
		private String isAgent;
		private String isPay;
		private ArrayList<IExpressDetailsBean> list;
		private String logo;
		private String money;
		private String orderCode;
		private String payMount;
		private String receiverAddr;
		private String receiverName;
		private String receiverTel;
		private String stationId;
		private String time;

		public String getCompany() {
			return company;
		}

		public String getContent() {
			return content;
		}

		public String getID() {
			return ID;
		}

		public String getIsAgent() {
			return isAgent;
		}

		public String getIsPay() {
			return isPay;
		}

		public ArrayList<IExpressDetailsBean> getList() {
			return list;
		}

		public String getLogo() {
			return logo;
		}

		public String getMoney() {
			return money;
		}

		public String getOrderCode() {
			return orderCode;
		}

		public String getPayMount() {
			return payMount;
		}

		public String getReceiverAddr() {
			return receiverAddr;
		}

		public String getReceiverName() {
			return receiverName;
		}

		public String getReceiverTel() {
			return receiverTel;
		}

		public String getStationId() {
			return stationId;
		}

		public String getTime() {
			return time;
		}
	}
}
