/*
 * One person's entry with age, avatar, name, tel and userBrief. age is a string, so sorting or
 * comparing by age needs parsing first.
 */
package com.o2o.app.bean;

public class GrilBean {
	private String age;
	private String avatar;
	private String name;
	private String tel;
	private String userBrief;

	public String getAge() {
		return age;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getUserBrief() {
		return userBrief;
	}
}
