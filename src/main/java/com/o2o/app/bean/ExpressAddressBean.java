/*
 * One address entry. addrId and type are ints, so when unset they read 0 and cannot be told apart
 * from a real 0. The other fields are strings.
 */
package com.o2o.app.bean;

public class ExpressAddressBean {
	private int addrId;
	private String address;
	private String cellphone;
	private String name;
	private int type;

	public int getAddrId() {
		return addrId;
	}

	public String getAddress() {
		return address;
	}

	public String getCellphone() {
		return cellphone;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
