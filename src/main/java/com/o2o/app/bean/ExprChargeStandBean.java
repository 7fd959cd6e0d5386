/*
 * Read-only entry of ID, name, pic and state strings. Callers compare state by its exact text.
 */
package com.o2o.app.bean;

public class ExprChargeStandBean {
	private String ID;
	private String name;
	private String pic;
	private String state;

	public String getID() {
		return ID;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getState() {
		return state;
	}
}
