/*
 * A LinearLayout that by default takes every touch gesture for itself, so its children receive
 * none until interception is switched off.
 */
package com.renlario.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchDisabledLinearLayout extends LinearLayout {

    /**
     * Starts true, so children are blocked from the moment the view exists.
     */
    private boolean mDisableChildrenTouchEvents = true;

    public TouchDisabledLinearLayout(Context context) {
        super(context);
    }

    public TouchDisabledLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchDisabledLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true steals the gesture: children get ACTION_CANCEL and later events go to
        // this layout's own onTouchEvent.
        return mDisableChildrenTouchEvents;
    }

    /**
     * Package-private, so only classes in this package can re-enable children's touches.
     */
    void setDisableChildrenTouchEvents(boolean shouldDisableTouchEvents) {
        mDisableChildrenTouchEvents = shouldDisableTouchEvents;
    }
}
