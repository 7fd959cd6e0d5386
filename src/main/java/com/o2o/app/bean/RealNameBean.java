/*
 * Mutable real-name record holding the name and a state string; RegistBean keeps one in its
 * realname field.
 */
package com.o2o.app.bean;

public class RealNameBean {
	private String realname;
	private String state;

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
