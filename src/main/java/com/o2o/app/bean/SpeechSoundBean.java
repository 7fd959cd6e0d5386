/*
 * A plain holder that pairs a voice-prompt string with a time string, both kept as text.
 */
package com.o2o.app.bean;

/**
 * 语音提示
 */
public class SpeechSoundBean {
	private String speechSound;
	/**
	 * The time is stored as a string, and no format is checked here.
	 */
	private String time;

	public String getSpeechSound() {
		return speechSound;
	}

	public void setSpeechSound(String speechSound) {
		this.speechSound = speechSound;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
