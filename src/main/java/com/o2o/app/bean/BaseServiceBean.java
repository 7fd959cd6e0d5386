/*
 * Generic reply envelope: each subclass binds T, so one parse yields errorCode, message and a
 * typed content.
 */
package com.o2o.app.bean;

/**
 * The envelope of every server reply, {"errorCode":200,"message":"...","content":...}, which Gson
 * fills through the *Tools subclasses. errorCode is 200 on success and 405 when the session has
 * expired; content is the reply's payload.
 */
public class BaseServiceBean<T> {
	/**
	 * Stays 0 when the reply has no errorCode key.
	 */
	private int errorCode;
	private String message;
	private T content;

	public int getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public T getContent() {
		return content;
	}
}
