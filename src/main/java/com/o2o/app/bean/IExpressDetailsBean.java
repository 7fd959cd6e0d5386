/*
 * One element of the list inside IExpressDetailsBeanTools.IExpressDetailsBeans. It carries text
 * content plus videoUrl and videoTime, all as strings with no setters.
 */
package com.o2o.app.bean;

public class IExpressDetailsBean {
	private String avatar;
	private String commentTime;
	private String content;
	private String type;
	private String videoTime;
	private String videoUrl;

	public String getAvatar() {
		return avatar;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public String getVideoTime() {
		return videoTime;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
}
