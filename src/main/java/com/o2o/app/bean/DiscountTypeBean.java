/*
 * Pairs a discount category id with its display name. Unlike most beans here it has setters, so
 * code can build entries directly.
 */
package com.o2o.app.bean;

public class DiscountTypeBean {
	private String typeId;
	private String typeName;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
