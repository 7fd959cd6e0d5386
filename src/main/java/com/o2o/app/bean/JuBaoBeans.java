/*
 * Wraps a list of JuBaoBean entries. getList returns null when the list was never filled.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class JuBaoBeans {
	private ArrayList<JuBaoBean> list;

	public ArrayList<JuBaoBean> getList() {
		return list;
	}
}
