/*
 * Wraps a list of CategoryfFea entries; CategoryTools uses it as its payload type.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class CategoryTitle {
	private ArrayList<CategoryfFea> list;

	public ArrayList<CategoryfFea> getList() {
		return list;
	}

	public void setList(ArrayList<CategoryfFea> list) {
		this.list = list;
	}

}
