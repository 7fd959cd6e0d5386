/*
 * One comment: its author (userId, name, avatar, userType) and the entry it answers (replyId,
 * replyName, replyType). It has the same fields as DiscountTalkListBean but is a separate type, so
 * neither can be passed where the other is expected.
 */
package com.o2o.app.bean;

public class MarketItemBean {
	private String avatar;
	private String commentTime;
	private String content;
	private String name;
	private String replyId;
	private String replyName;
	private String replyType;
	private String userId;
	private String userType;

	public String getAvatar() {
		return avatar;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public String getContent() {
		return content;
	}

	public String getName() {
		return name;
	}

	public String getReplyId() {
		return replyId;
	}

	public String getReplyName() {
		return replyName;
	}

	public String getReplyType() {
		return replyType;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserType() {
		return userType;
	}
}
