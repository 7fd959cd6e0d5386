/*
 * One titled group of phone entries. TelData is a non-static inner class that holds each telName
 * and tel.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class LifeTelBean {
	private ArrayList<TelData> data;
	private String title;

	public ArrayList<TelData> getData() {
		return data;
	}

	public String getTitle() {
		return title;
	}

	public class TelData {
		private String telName;
		private String tel;

		public String getTelName() {
			return telName;
		}

		public String getTel() {
			return tel;
		}
	}
}
