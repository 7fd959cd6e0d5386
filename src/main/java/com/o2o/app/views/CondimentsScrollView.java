/*
 * A ScrollView whose touch scrolling can be switched off and back on at run time through a boolean
 * flag. It also has a slot for a GestureDetector that callers set and read back.
 */
package com.o2o.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CondimentsScrollView extends ScrollView {
    /**
     * Null until setGestureDetector is called; only the accessor pair touches it.
     */
    private GestureDetector gestureDetector;
    // 是否能滚动
    private boolean isCanScroll = true;

    public CondimentsScrollView(Context context) {
        super(context);
    }

    public CondimentsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CondimentsScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    /**
     * ScrollView.onTouchEvent runs only while scrolling is allowed; otherwise the event is
     * handed back to the parent (false).
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Because && short-circuits, a disabled view never passes the event to ScrollView. If
        // scrolling is forbidden mid-drag, ScrollView misses the rest of that gesture, including
        // the up event.
        return this.isCanScroll && super.onTouchEvent(ev);
    }

    /*
     *    forbid scroll
     * */
    public void forbidScroll() {
        this.isCanScroll = false;
    }

    /*
     *    allow scroll
     * */
    public void allowScroll() {
        this.isCanScroll = true;
    }
}
