/*
 * Read-only pet entry: a name and a boolean state that defaults to false.
 */
package com.o2o.app.bean;

public class PetListBean {
	private String petName;
	private boolean state;

	public String getPetName() {
		return petName;
	}

	public boolean getState() {
		return state;
	}
}
