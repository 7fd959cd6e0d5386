/*
 * Holds one evaluation entry (content, time, nickname, portrait, type). There are no setters, so
 * only reflective mapping fills it, and unset fields read as null.
 */
package com.o2o.app.bean;

public class DiscountYouHuiListBean {
	private String content;
	private String evaluationTime;
	private String nickname;
	private String portrait;
	private String type;

	public String getContent() {
		return content;
	}

	public String getEvaluationTime() {
		return evaluationTime;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getType() {
		return type;
	}
}
