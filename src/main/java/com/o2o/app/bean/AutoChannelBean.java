/*
 * Holds one channel article's id, picture, publish time, title, type, type name and url, read
 * through getters only.
 */
package com.o2o.app.bean;

import com.o2o.app.utils.Column;
import com.o2o.app.utils.Id;
import com.o2o.app.utils.Table;

/** Kept in SQLite (MydbHelper) by its id only: what the user has read. */
@Table(name = "t_autochannelbean")
public class AutoChannelBean {
	@Id
	@Column(name = "id")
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
