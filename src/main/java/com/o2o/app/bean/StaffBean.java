/*
 * Read-only staff entry with avatar, name, phone and brief text; QnhListBean holds a list of
 * these.
 */
package com.o2o.app.bean;

public class StaffBean {
	private String avatar;
	private String brief;
	private String name;
	private String tel;

	public String getAvatar() {
		return avatar;
	}

	public String getBrief() {
		return brief;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}
}
