/*
 * Pairs a telephone function name with its number, each with a getter and setter.
 */
package com.o2o.app.bean;

public class CommonTelPhone {
	private String teleFunctionName;
	/**
	 * Kept as a String, so leading zeros and symbols in the number are preserved.
	 */
	private String telePhoneNum;

	public String getTeleFunctionName() {
		return teleFunctionName;
	}

	public void setTeleFunctionName(String teleFunctionName) {
		this.teleFunctionName = teleFunctionName;
	}

	public String getTelePhoneNum() {
		return telePhoneNum;
	}

	public void setTelePhoneNum(String telePhoneNum) {
		this.telePhoneNum = telePhoneNum;
	}

}
