/*
 * Read-only event listing: event name, id, a count and a time, all strings, plus a nested ActPlace
 * with the place name, coordinates and phone. No setters exist, so every value comes from
 * reflection.
 */
package com.o2o.app.bean;

public class TicketActListBean {
	private String actName;
	private ActPlace actPlace;
	private String count;
	private String ID;
	private String time;

	public String getActName() {
		return actName;
	}

	public ActPlace getActPlace() {
		return actPlace;
	}

	public String getCount() {
		return count;
	}

	public String getID() {
		return ID;
	}

	public String getTime() {
		return time;
	}

	/**
	 * Non-static inner class, so each ActPlace belongs to an enclosing TicketActListBean; lat and
	 * lon are strings and must be parsed before any numeric use.
	 */
	public class ActPlace {
		private String placeName;
		private String lat;
		private String lon;
		private String tel;

		public String getPlaceName() {
			return placeName;
		}

		public String getLat() {
			return lat;
		}

		public String getLon() {
			return lon;
		}

		public String getTel() {
			return tel;
		}
	}
}
