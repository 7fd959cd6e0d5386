/*
 * Read-only player profile: name, badge, member, team, state, phone and ID number, all strings. No
 * setter or constructor assigns them, so every field is null until a reflective mapper fills it.
 */
package com.o2o.app.bean;

public class PlayerByIdBean {
	private String badge;
	private String member;
	private String name;
	private String playerIDNum;
	private String playerPhone;
	private String state;
	private String teamName;

	public String getBadge() {
		return badge;
	}

	public String getMember() {
		return member;
	}

	public String getName() {
		return name;
	}

	public String getPlayerIDNum() {
		return playerIDNum;
	}

	public String getPlayerPhone() {
		return playerPhone;
	}

	public String getState() {
		return state;
	}

	public String getTeamName() {
		return teamName;
	}
}
