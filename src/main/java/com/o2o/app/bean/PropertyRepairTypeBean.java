/*
 * Read-only repair category with an id, a display name and a description string.
 */
package com.o2o.app.bean;

public class PropertyRepairTypeBean {
	private String desc;
	private String typeId;
	private String typeName;

	public String getDesc() {
		return desc;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}
}
