/*
 * One comment in a review thread: its author, avatar, estate name, content, time, support count
 * and types. Up to two replies are held in flat fields suffixed 1 and 2 rather than in a list. A
 * missing reply leaves its suffixed fields null. Only b_v can be changed after parsing; the string
 * fields have no setters.
 */
package com.o2o.app.bean;

public class ReviewBean {
	private String avatar;
	private String commentId;
	/**
	 * Fields ending in 1 and 2 form two parallel sets: comment id, time, name, reply content,
	 * reply id, reply name, reply type, user id and user type. The estate names are the exception,
	 * named reply1EstateName and reply2EstateName.
	 */
	private String commentId1;
	private String commentId2;
	private String commentTime;
	private String commentTime1;
	private String commentTime2;
	private String comments;
	private String content;
	private String estateName;
	private String name;
	private String name1;
	private String name2;
	private String reply1EstateName;
	private String reply2EstateName;
	private String replyContent1;
	private String replyContent2;
	private String replyId;
	private String replyId1;
	private String replyId2;
	private String replyName;
	private String replyName1;
	private String replyName2;
	private String replyType;
	private String replyType1;
	private String replyType2;
	/**
	 * suppType and supports stay strings, so a count here is compared as text unless parsed.
	 */
	private String suppType;
	private String supports;
	private String userId;
	private String userId1;
	private String userId2;
	private String userType;
	private String userType1;
	private String userType2;
	/**
	 * The one field with a setter; a primitive boolean that starts false, read through the is
	 * prefix unlike the string getters.
	 */
	private boolean b_v;

	public String getAvatar() {
		return avatar;
	}

	public String getCommentId() {
		return commentId;
	}

	public String getCommentId1() {
		return commentId1;
	}

	public String getCommentId2() {
		return commentId2;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public String getCommentTime1() {
		return commentTime1;
	}

	public String getCommentTime2() {
		return commentTime2;
	}

	public String getComments() {
		return comments;
	}

	public String getContent() {
		return content;
	}

	public String getEstateName() {
		return estateName;
	}

	public String getName() {
		return name;
	}

	public String getName1() {
		return name1;
	}

	public String getName2() {
		return name2;
	}

	public String getReply1EstateName() {
		return reply1EstateName;
	}

	public String getReply2EstateName() {
		return reply2EstateName;
	}

	public String getReplyContent1() {
		return replyContent1;
	}

	public String getReplyContent2() {
		return replyContent2;
	}

	public String getReplyId() {
		return replyId;
	}

	public String getReplyId1() {
		return replyId1;
	}

	public String getReplyId2() {
		return replyId2;
	}

	public String getReplyName() {
		return replyName;
	}

	public String getReplyName1() {
		return replyName1;
	}

	public String getReplyName2() {
		return replyName2;
	}

	public String getReplyType() {
		return replyType;
	}

	public String getReplyType1() {
		return replyType1;
	}

	public String getReplyType2() {
		return replyType2;
	}

	public String getSuppType() {
		return suppType;
	}

	public String getSupports() {
		return supports;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserId1() {
		return userId1;
	}

	public String getUserId2() {
		return userId2;
	}

	public String getUserType() {
		return userType;
	}

	public String getUserType1() {
		return userType1;
	}

	public String getUserType2() {
		return userType2;
	}

	public boolean isB_v() {
		return b_v;
	}

	/**
	 * Changes this instance in place, so every list holding the same object sees the new value.
	 */
	public void setB_v(boolean b_v) {
		this.b_v = b_v;
	}
}
