/*
 * Read-only poll result holding a count and a state as strings.
 */
package com.o2o.app.bean;

public class PollBean {
	private String count;
	private String state;

	public String getCount() {
		return count;
	}

	public String getState() {
		return state;
	}
}
