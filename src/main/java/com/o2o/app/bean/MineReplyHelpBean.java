/*
 * One reply entry holding content, replyConent, name, avatar and createTime. All are read-only
 * strings, and the getter keeps the field's spelling.
 */
package com.o2o.app.bean;

public class MineReplyHelpBean {
	private String avatar;
	private String content;
	private String createTime;
	private String name;
	private String replyConent;

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getName() {
		return name;
	}

	public String getReplyConent() {
		return replyConent;
	}
}
