/*
 * Callbacks for three kinds of item click, each passing the item's data and an int flag.
 */
package com.o2o.app.utils.listener;

/**
 * item点击回调接口
 */
public interface ItemClickListener {
	void supportClick(Object _data, int _flag);

	void commentClick(Object _data, int _flag);

	void wrapContentClick(Object _data, int _flag);

}
