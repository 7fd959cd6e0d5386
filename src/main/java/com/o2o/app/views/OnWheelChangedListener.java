package com.o2o.app.views;

/**
 * wheel改变的监听类
 */
public interface OnWheelChangedListener {
    /**
     * 可以改变数字的监听
     * 
     * @param wheel
     *            - This wheel
     * @param oldValue
     *            - old value
     * @param newValue
     *            - new value
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
