package com.o2o.app.bean;

/**
 * Holds one complaint record about an express order: company, logo, order code, text, state, type
 * and rating, read through getters only.
 */
public class ComplaintBean {
	private String brief;
	private String company;
	private String expressId;
	private String ID;
	/**
	 * A float, so a missing level reads as 0.0.
	 */
	private float level;
	private String logo;
	private String orderCode;
	private String state;
	/**
	 * A boxed Boolean: null, not false, when the key is absent.
	 */
	private Boolean status;
	private String time;
	private String type;
	private String typeName;

	public String getBrief() {
		return brief;
	}

	public String getCompany() {
		return company;
	}

	public String getExpressId() {
		return expressId;
	}

	public String getID() {
		return ID;
	}

	public float getLevel() {
		return level;
	}

	public String getLogo() {
		return logo;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public String getState() {
		return state;
	}

	public Boolean getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}
}
