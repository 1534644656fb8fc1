/*
 * Routes touches on the owner view to handlers chosen by the color that the inherited color map
 * gives for the touch point. On touch-down, that color is passed to the owner, which must
 * implement Callback, to get a handler. If the handler accepts DOWN, it becomes current and
 * receives every later MOVE plus the final UP or CANCEL. While a handler is current, ENTER and
 * LEAVE are sent as the finger crosses into or out of the starting color, and a delayed POST_DOWN
 * is sent if the finger is still down. Two abstract handlers build on this: one fires on tap, the
 * other repeats while held.
 */
package com.renlario.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class InputColorMap extends ColorMap
{
    /**
     * The bounds are passed with each touch point to the color lookup; getInputHandler may return
     * null to leave a color unhandled.
     */
    public interface Callback
    {
        Rect getBounds();

        InputHandler getInputHandler(int color, MotionEvent event);
    }

    public enum Event
    {
        DOWN,
        UP,
        CANCEL,
        MOVE,
        LEAVE,
        ENTER,
        POST_DOWN,
    }

    public interface InputHandler
    {
        /**
         * Returns false if this handler doesn't currently accepts the event.
         * For DOWN event, the handler should prepare to handle this event.
         * After an accepted DOWN event, the handler becomes the current input
         * handler and following events are delivered directly to it.
         */
        boolean onEvent(Event event, MotionEvent motionEvent);
    }

    /**
     * Accepts every event and calls onTap on UP, even if the finger has left the region; CANCEL
     * never taps.
     */
    public static abstract class TapInputHandler implements InputHandler
    {
        public final int mColor;

        public TapInputHandler(int color)
        {
            mColor = color;
        }

        @Override
        public boolean onEvent(Event event, MotionEvent motionEvent)
        {
            switch (event) {
                case UP:
                    onTap();
                    break;
            }

            return true;
        }

        public abstract void onTap();
    }

    /**
     * Trace with the defaults: DOWN calls onStartAutoRepeat, then the ENTER sent at touch-down
     * schedules the runnable for 500 ms. POST_DOWN at 200 ms gives onAutoRepeat(0), the runnable
     * at 500 ms gives onAutoRepeat(1), and repeats follow every 100 ms.
     */
    public static abstract class AutoRepeatInputHandler implements InputHandler
    {
        public final int mColor;

        public final View mView;

        public int mStartDelay = 500;

        public int mInterval = 100;

        public int mCounter = 0;

        public AutoRepeatInputHandler(int color, View view)
        {
            mColor = color;
            mView = view;
        }

        @Override
        public boolean onEvent(Event event, MotionEvent motionEvent)
        {
            switch (event) {
                case DOWN: {
                    onStartAutoRepeat();
                    break;
                }

                case POST_DOWN: {
                    onAutoRepeat(mCounter++);
                    break;
                }

                case ENTER: {
                    enableRepeat(true);
                    break;
                }

                case LEAVE: {
                    enableRepeat(false);
                    break;
                }

                // If no repeat has happened yet, a quick tap still counts once; this case then
                // falls through to stop repeating like CANCEL.
                case UP:
                    if (mCounter == 0) {
                        onAutoRepeat(mCounter++);
                    }

                case CANCEL:
                    enableRepeat(false);
                    onStopAutoRepeat(event == Event.CANCEL);
                    break;
            }

            return true;
        }

        /**
         * Removing first keeps only one pending run. The delay is mStartDelay before the first
         * repeat and mInterval afterwards: with mCounter at 3, delay is 0, which becomes 100.
         */
        private void enableRepeat(boolean enable)
        {
            mView.removeCallbacks(mRepeatRunnable);

            if (!enable)
                return;

            int delay = mCounter > 0 ? 0 : mStartDelay;
            if (delay <= 0)
                delay = mInterval;
            mView.postDelayed(mRepeatRunnable, delay);
        }

        public abstract void onStartAutoRepeat();

        public abstract void onAutoRepeat(int count);

        public abstract void onStopAutoRepeat(boolean cancel);

        /**
         * The runnable reschedules itself every mInterval until enableRepeat removes it.
         */
        private Runnable mRepeatRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                onAutoRepeat(mCounter++);
                mView.postDelayed(mRepeatRunnable, mInterval);
            }
        };
    }

    public InputColorMap(View owner)
    {
        mOwner = owner;
        // The cast throws ClassCastException if the owner does not implement Callback.
        mCallback = (Callback) owner;
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);

            case MotionEvent.ACTION_MOVE:
                return onTouchMoved(event);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return onTouchReleased(event);
        }

        // Other actions, such as extra pointers, are not consumed.
        return false;
    }

    private boolean onTouchDown(MotionEvent event)
    {
        mColor = getColor(event);
        // A transparent pixel means no region, so the touch is refused.
        if (mColor == Color.TRANSPARENT)
            return false;

        InputHandler handler = mCallback.getInputHandler(mColor, event);
        if (handler == null)
            return false;

        if (!handler.onEvent(Event.DOWN, event))
            return false;

        mInputHandler = handler;
        // Resetting this to false makes the checkIsInside call below always send ENTER, because
        // the color just read equals mColor.
        mIsInside = false;

        if (mPostTouchDownDelay > 0) {
            // Scheduled only for a positive delay; an earlier pending post is removed so they
            // never stack.
            mOwner.removeCallbacks(mPostDownRunnable);
            mOwner.postDelayed(mPostDownRunnable, mPostTouchDownDelay);
        }

        checkIsInside(event);

        return true;
    }

    private boolean onTouchMoved(MotionEvent event)
    {
        InputHandler handler = mInputHandler;
        if (handler == null)
            return false;

        checkIsInside(event);
        return handler.onEvent(Event.MOVE, event);
    }

    private boolean onTouchReleased(MotionEvent event)
    {
        // A release before the delay ends cancels POST_DOWN, so it is never delivered after UP.
        mOwner.removeCallbacks(mPostDownRunnable);

        // if no current input handler exists, then the UP/CANCEL event
        // is not ours and should not be used
        InputHandler handler = mInputHandler;
        if (handler == null) {
            return false;
        }

        // The handler first gets any final ENTER or LEAVE, then UP or CANCEL.
        checkIsInside(event);

        boolean cancel = event.getActionMasked() == MotionEvent.ACTION_CANCEL;

        // The current input handler is cleared only after the UP/CANCEL
        // event has been delivered to it.
        handler.onEvent(cancel ? Event.CANCEL : Event.UP, event);
        mInputHandler = null;
        return true;
    }

    private void onTouchPostDown()
    {
        InputHandler handler = mInputHandler;
        if (handler == null)
            return;

        // request disallow intercept touch event, so that parent views (like
        // ListView) will not interrupt the handling of this event.
        mOwner.getParent().requestDisallowInterceptTouchEvent(true);

        // POST_DOWN carries a null MotionEvent, so handlers must not read it.
        handler.onEvent(Event.POST_DOWN, null);
    }

    private void checkIsInside(MotionEvent event)
    {
        boolean isInside = getColor(event) == mColor;
        if (isInside == mIsInside)
            return;

        mIsInside = isInside;

        // This requires mInputHandler to be set, which holds because it is only called while a
        // handler is current.
        mInputHandler.onEvent(isInside ? Event.ENTER : Event.LEAVE, event);
    }

    public int getColor(MotionEvent event)
    {
        return getColor((int)event.getX(), (int)event.getY(), mCallback.getBounds());
    }

    /**
     * Delay in milliseconds before POST_DOWN; zero or less disables it.
     */
    public int mPostTouchDownDelay = 200;

    public int mColor;
    private InputHandler mInputHandler;
    private View mOwner;
    private Callback mCallback;
    public boolean mIsInside;

    private Runnable mPostDownRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            onTouchPostDown();
        }
    };
}
