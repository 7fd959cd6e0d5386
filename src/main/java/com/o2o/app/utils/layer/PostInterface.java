/*
 * Single callback that hands a phone URI string to whoever places the call.
 */
package com.o2o.app.utils.layer;

/**
 * 点击item回调方法
 */
public interface PostInterface {

	public void callPhone(String callPhoneUri);
}
