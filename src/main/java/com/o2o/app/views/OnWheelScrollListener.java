package com.o2o.app.views;

/**
 * wheel滑动监听类
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始了
     * 
     * @param wheel
     *            the wheel view
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动结束了
     * 
     * @param wheel
     *            the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
