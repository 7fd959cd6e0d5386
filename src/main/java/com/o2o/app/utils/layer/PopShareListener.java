package com.o2o.app.utils.layer;

/**
 * 点击item回调方法
 */
public interface PopShareListener {
	/**
	 * One method per action offered by the popup; neither takes arguments.
	 */
	void shareToHomePosition() ;//分享
	void intentToHomePosition() ;//直达该项目
}
