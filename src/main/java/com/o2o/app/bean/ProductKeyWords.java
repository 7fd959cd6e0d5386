/*
 * Holds a page of keyword entries plus a flag telling whether another page exists, and
 * ProductKeyWordsTools fills it through Gson.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

/**
 * 菜品关键词
 */
public class ProductKeyWords {
	private ArrayList<KeyWords> list;
	/**
	 * Because this is a primitive boolean, a response that omits the key reads as false, meaning
	 * no next page; the capital P matches the JSON key.
	 */
	private boolean PageState;// 是否有下一页

	/**
	 * Each entry wraps a single keyword string taken from one element of the JSON list.
	 */
	public class KeyWords {
		private String keyword;

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

	}

	public boolean isPageState() {
		return PageState;
	}

	public void setPageState(boolean pageState) {
		PageState = pageState;
	}

	public ArrayList<KeyWords> getList() {
		return list;
	}

	public void setList(ArrayList<KeyWords> list) {
		this.list = list;
	}

}
