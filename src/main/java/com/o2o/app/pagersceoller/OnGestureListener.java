/*
 * Callbacks that receive a drag delta, a fling's start point and velocity, or a scale factor
 * around a focus point.
 */
package com.o2o.app.pagersceoller;

/**
 * 用于监听手势的接口
 */
public interface OnGestureListener {

    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX,
            float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);
}
