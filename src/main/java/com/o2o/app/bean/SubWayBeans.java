package com.o2o.app.bean;

/**
 * Holds a single picture string read from the JSON key "pic".
 */
public class SubWayBeans {
	/**
	 * The field is package-private, and Gson still fills it by name.
	 */
	String pic;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
	

}
