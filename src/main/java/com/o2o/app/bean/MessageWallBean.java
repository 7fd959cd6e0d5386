/*
 * One wall message with its author's userId, name, avatar and userType, plus replyName. All are
 * strings and none has a setter.
 */
package com.o2o.app.bean;

public class MessageWallBean {
	private String avatar;
	private String content;
	private String name;
	private String replyName;
	private String userId;
	private String userType;

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getName() {
		return name;
	}

	public String getReplyName() {
		return replyName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserType() {
		return userType;
	}
}
