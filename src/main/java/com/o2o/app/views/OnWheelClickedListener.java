package com.o2o.app.views;

/**
 * wheel点击监听类
 */
public interface OnWheelClickedListener {
    /**
     * wheel被点击
     * 
     * @param wheel
     *            the wheel view
     * @param itemIndex
     *            the item index
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
