/*
 * Immutable record of a type id and name with an int image and an int service code, all fixed at
 * construction.
 */
package com.o2o.app.bean;

public class TypeCategory {
	private int serviceCode;
	private String typeId;
	private int typeImage;
	private String typeName;

	/**
	 * Arguments run id, name, image, service code, which differs from the field order above, so
	 * check positions when calling.
	 */
	public TypeCategory(String typeId, String typeName, int typeImage, int serviceCode) {
		this.typeId = typeId;
		this.typeName = typeName;
		this.typeImage = typeImage;
		this.serviceCode = serviceCode;
	}

	public int getServiceCode() {
		return serviceCode;
	}

	public String getTypeId() {
		return typeId;
	}

	public int getTypeImage() {
		return typeImage;
	}

	public String getTypeName() {
		return typeName;
	}
}
