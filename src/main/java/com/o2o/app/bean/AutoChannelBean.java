package com.o2o.app.bean;

public class AutoChannelBean {
	private String id;
	private String pic;
	private String publishTime;
	private String title;
	private String type;
	private String typeName;
	private String url;

	public String getId() {
		return id;
	}

	public String getPic() {
		return pic;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getUrl() {
		return url;
	}
}
