/*
 * Wraps a list of NewsTagBean and is the type argument of NewsTagsCategoryTools.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class NewsTagsTitle {

	private ArrayList<NewsTagBean> list;

	public ArrayList<NewsTagBean> getList() {
		return list;
	}

	public void setList(ArrayList<NewsTagBean> list) {
		this.list = list;
	}

	
}
