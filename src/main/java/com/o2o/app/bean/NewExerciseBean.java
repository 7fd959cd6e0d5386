/*
 * One activity entry. state and typeId are ints that read 0 when unset, while stateType is a
 * separate string. particpates keeps its spelling in both the field and the getter.
 */
package com.o2o.app.bean;

public class NewExerciseBean {
	private String endTime;
	private String id;
	private String particpates;
	private String pic;
	private String startTime;
	private int state;
	private String stateType;
	private String title;
	private int typeId;
	private String url;

	public String getEndTime() {
		return endTime;
	}

	public String getId() {
		return id;
	}

	public String getParticpates() {
		return particpates;
	}

	public String getPic() {
		return pic;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getState() {
		return state;
	}

	public String getStateType() {
		return stateType;
	}

	public String getTitle() {
		return title;
	}

	public int getTypeId() {
		return typeId;
	}

	public String getUrl() {
		return url;
	}
}
