/*
 * Single callback that passes a selected type id string to its listener.
 */
package com.o2o.app.utils.listener;

public interface SubmitListener {

	public void setTypeid(String _typeid);
}
