/*
 * Identifies one estate by id, name and type. All three are strings that only reflective mapping
 * sets.
 */
package com.o2o.app.bean;

public class EstateBean {
	private String estateId;
	private String estateName;
	private String type;

	public String getEstateId() {
		return estateId;
	}

	public String getEstateName() {
		return estateName;
	}

	public String getType() {
		return type;
	}
}
