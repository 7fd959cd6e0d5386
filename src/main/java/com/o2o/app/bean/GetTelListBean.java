/*
 * Holds two strings, tel and telId, read through getters; no setters are declared.
 */
package com.o2o.app.bean;

public class GetTelListBean {
	private String tel;
	private String telId;

	public String getTel() {
		return tel;
	}

	public String getTelId() {
		return telId;
	}
}
