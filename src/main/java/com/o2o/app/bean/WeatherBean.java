/*
 * Holds one day's weather as three strings for the day, the conditions and the temperature.
 */
package com.o2o.app.bean;

public class WeatherBean {
	private String day;
	private String weath;
	/**
	 * The temperature is kept as text, so it must be parsed before any numeric comparison.
	 */
	private String temp;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getWeath() {
		return weath;
	}

	public void setWeath(String weath) {
		this.weath = weath;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

}
