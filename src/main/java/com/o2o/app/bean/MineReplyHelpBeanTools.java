/*
 * Parses a JSON string with Gson into a MineReplyHelpBeanTools, whose BaseServiceBean type
 * argument is the nested MineReplyHelpBeans holding a phone string, a page flag and a review list
 * of MineReplyHelpBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MineReplyHelpBeanTools  extends BaseServiceBean<MineReplyHelpBeanTools.MineReplyHelpBeans>{

	
	/**
	 * Returns null for null or empty input; malformed JSON raises JsonSyntaxException.
	 */
	public static MineReplyHelpBeanTools getMineReplyHelpBeanTools(String json){
		Type type = new TypeToken<MineReplyHelpBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}
	
	public class MineReplyHelpBeans{
		private String tel;
		/**
		 * Boxed Boolean, null when the key is missing; the JSON key must match the capitalised
		 * field name.
		 */
		private Boolean PageState;
		/**
		 * The JSON key is reviewList, not list as in most sibling wrappers.
		 */
		private ArrayList<MineReplyHelpBean> reviewList;
		public String getTel() {
			return tel;
		}
		public void setTel(String tel) {
			this.tel = tel;
		}
		public Boolean getPageState() {
			return PageState;
		}
		public void setPageState(Boolean pageState) {
			PageState = pageState;
		}
		public ArrayList<MineReplyHelpBean> getReviewList() {
			return reviewList;
		}
		public void setReviewList(ArrayList<MineReplyHelpBean> reviewList) {
			this.reviewList = reviewList;
		}
		
	}
}
