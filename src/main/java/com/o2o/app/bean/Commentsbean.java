package com.o2o.app.bean;

/**
 * Wraps a single comments string, read through its getter.
 */
public class Commentsbean {
	private String comments;

	public String getComments() {
		return comments;
	}
}
