/*
 * Record of a name, phone and time that has setters but no getters, so its values can be read back
 * only by reflection.
 */
package com.o2o.app.bean;

public class PhoneInfoBean {
	private String name;
	private String phone;
	private String time;

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
