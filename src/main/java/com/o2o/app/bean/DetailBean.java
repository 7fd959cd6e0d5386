/*
 * Holds one detail entry. No constructor exists and no setter exists except for speechSound, so
 * the private fields are filled by reflection-based mapping and stay null until then. Values such
 * as evaluationGrade and ifTheSolution are plain strings that callers interpret.
 */
package com.o2o.app.bean;

public class DetailBean {
	private String avatar;
	private String content;
	private String evaluationGrade;
	private String ifTheSolution;
	private String name;
	private String role;
	private String speechSound;
	private String time;
	private String type;

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getEvaluationGrade() {
		return evaluationGrade;
	}

	public String getIfTheSolution() {
		return ifTheSolution;
	}

	public String getName() {
		return name;
	}

	public String getRole() {
		return role;
	}

	public String getSpeechSound() {
		return speechSound;
	}

	/**
	 * This is the only setter, so speechSound is the one field that callers can replace after the
	 * bean is built.
	 */
	public void setSpeechSound(String speechSound) {
		this.speechSound = speechSound;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}
}
