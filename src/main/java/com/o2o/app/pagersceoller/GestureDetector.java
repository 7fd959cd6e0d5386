/*
 * Contract for a touch gesture detector that reports drag, fling and scale to an
 * OnGestureListener.
 */
package com.o2o.app.pagersceoller;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);

}
