/*
 * Mutable voice-note record of six strings set one at a time through setters; file, filePath,
 * tagFile and time also have getters.
 */
package com.o2o.app.bean;

public class VoiceBean {
	private String file;
	private String filePath;
	private String tagFile;
	private String time;
	private String path;
	private String type;

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getTagFile() {
		return tagFile;
	}

	public void setTagFile(String tagFile) {
		this.tagFile = tagFile;
	}

	public String getTime() {
		return time;
	}

	/**
	 * time is kept as text, so any arithmetic on it needs parsing by the caller.
	 */
	public void setTime(String time) {
		this.time = time;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setType(String type) {
		this.type = type;
	}
}
