/*
 * Holds one family member's avatar, realname and tel. All are read-only strings set by reflective
 * mapping.
 */
package com.o2o.app.bean;

public class FamilyMemberBean {
	private String avatar;
	private String realname;
	private String tel;

	public String getAvatar() {
		return avatar;
	}

	public String getRealname() {
		return realname;
	}

	public String getTel() {
		return tel;
	}
}
