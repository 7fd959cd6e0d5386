/*
 * Wraps a list of ComStationInfoBean entries, which is null until set; ComStationTools uses it as
 * its payload type.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class ComStationInfoAll {
	private ArrayList<ComStationInfoBean> list;

	public ArrayList<ComStationInfoBean> getList() {
		return list;
	}

	public void setList(ArrayList<ComStationInfoBean> list) {
		this.list = list;
	}

}
