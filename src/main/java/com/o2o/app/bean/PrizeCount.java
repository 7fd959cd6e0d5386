/*
 * Read-only pair of counts, count1 and count2, kept as strings.
 */
package com.o2o.app.bean;

public class PrizeCount {
	private String count1;
	private String count2;

	public String getCount1() {
		return count1;
	}

	public String getCount2() {
		return count2;
	}
}
