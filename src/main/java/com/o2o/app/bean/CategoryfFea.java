package com.o2o.app.bean;

/**
 * Holds one category's type id, image and name, read through getters only.
 */
public class CategoryfFea {
	private String typeId;
	private String typeImage;
	private String typeName;

	public String getTypeId() {
		return typeId;
	}

	public String getTypeImage() {
		return typeImage;
	}

	public String getTypeName() {
		return typeName;
	}
}
