/*
 * Parses a JSON string with Gson into a NewHomeBeanTools, whose BaseServiceBean type argument is
 * the nested NewHomeBeans. Each field is filled only from the JSON key of the same name and stays
 * null when absent.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NewHomeBeanTools extends BaseServiceBean<NewHomeBeanTools.NewHomeBeans> {
	
	public static NewHomeBeanTools getNewHomeBeanTools(String json){
		Type type = new TypeToken<NewHomeBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}
	
	public class NewHomeBeans{
		/**
		 * Filled from the key newsList, separate from the single news item below.
		 */
		private ArrayList<HomeNews> newsList = null;
		/**
		 * adList and list both hold Homead but come from different keys, adList and list, so one
		 * can be set while the other is null.
		 */
		private ArrayList<Homead> adList = null;
		private HomeNews news = null;
		/**
		 * Uses the same element type, ListByUserBean, as the list in ListByUserBeanTools.
		 */
		private ArrayList<ListByUserBean> productList = null;
		private ArrayList<HomeHelp> helpList = null;
		private MallBean mall = null;
		/**
		 * Kept as a string, as is expState; no numeric parsing happens here.
		 */
		private String expId;
		private ArrayList<Homead> list = null;
		private String expState;
		
		
		public ArrayList<Homead> getList() {
			return list;
		}
		public void setList(ArrayList<Homead> list) {
			this.list = list;
		}
		public ArrayList<HomeNews> getNewsList() {
			return newsList;
		}
		public void setNewsList(ArrayList<HomeNews> newsList) {
			this.newsList = newsList;
		}
		public MallBean getMall() {
			return mall;
		}
		public void setMall(MallBean mall) {
			this.mall = mall;
		}

		public String getExpId() {
			return expId;
		}
		public void setExpId(String expId) {
			this.expId = expId;
		}
		public String getExpState() {
			return expState;
		}
		public void setExpState(String expState) {
			this.expState = expState;
		}
		
		public ArrayList<Homead> getAdList() {
			return adList;
		}
		public void setAdList(ArrayList<Homead> adList) {
			this.adList = adList;
		}
		public HomeNews getNews() {
			return news;
		}
		public void setNews(HomeNews news) {
			this.news = news;
		}
		public ArrayList<ListByUserBean> getProductList() {
			return productList;
		}
		public void setProductList(ArrayList<ListByUserBean> productList) {
			this.productList = productList;
		}
		public ArrayList<HomeHelp> getHelpList() {
			return helpList;
		}
		public void setHelpList(ArrayList<HomeHelp> helpList) {
			this.helpList = helpList;
		}
		
	}
}
