/*
 * Counts starts and stops of each numbered activity and keeps a bitmask of the activities with
 * more starts than stops. It calls the listener whenever that mask changes. Activity numbers are
 * 1-based: activity n uses array slot n-1 and mask bit n-1, and checkActivityBit uses the same
 * mapping to read a mask.
 */
package com.renlario.juicebox.data;

/**
 * I am tracking in-progress activities.
 */
public class JBActivityTracker {

    public static final int ACTIVITY_GET_INFO = 1;
    public static final int ACTIVITY_SET_INFO = 2;
    public static final int ACTIVITY_GET_SCHEDULE = 3;
    public static final int ACTIVITY_SET_SCHEDULE = 4;
    public static final int ACTIVITY_GET_STATE = 5;
    public static final int ACTIVITY_SET_OVERRIDE = 6;
    public static final int ACTIVITY_SET_LIMIT = 7;
    public static final int ACTIVITY_PAIR_DEVICE = 8;
    public static final int ACTIVITY_CHANGE_PIN_STEP = 9;
    public static final int ACTIVITY_CHANGE_CAR = 10;
    public static final int ACTIVITY_DEFAULT = 11;
    public static final int ACTIVITY_ADD_CAR = 12;
    private static final int ACTIVITY_LAST_INDEX = ACTIVITY_ADD_CAR;

    public interface Listener {
        void onActivityChanged();
    }

    private final Listener mListener;
    /**
     * Sized to ACTIVITY_LAST_INDEX (12), so valid indices are 1 to 12; index 0 or 13 throws
     * ArrayIndexOutOfBoundsException.
     */
    private final long[] mStartCount = new long[ACTIVITY_LAST_INDEX];
    private final long[] mStopCount = new long[ACTIVITY_LAST_INDEX];
    private int mActivityProgress = 0;

    public JBActivityTracker(Listener listener) {
        mListener = listener;

        for(int i = 0; i < mStartCount.length; ++i) {
            mStartCount[i] = 0;
            mStopCount[i] = 0;
        }
    }

    /**
     * @return bit is set iff corresponding activity is in progress
     */
    public int getActivityInProgressBits() { return mActivityProgress; }

    /**
     * @param index   - One of JBActivityTracker.ACTIVITY_*
     * @return new activity counter for given activity
     */
    public long startActivity(int index) {
        // For example, the first start of ACTIVITY_GET_STATE (5) returns 1 and sets bit 4, so the
        // mask gains 16.
        ++(mStartCount[index-1]);
        long newStartCount = mStartCount[index-1];
        recalcActivityProgress();
        return newStartCount;
    }

    /**
     * @param index    - One of JBActivityTracker.ACTIVITY_*
     */
    public void endActivity(int index) {
        // Stops are counted, not matched to starts. An extra stop lets stops exceed starts, and a
        // later start then does not mark the activity as in progress until starts pass stops
        // again.
        ++(mStopCount[index-1]);
        recalcActivityProgress();
    }

    public boolean checkActivity(int index) {
        return mStartCount[index-1] > mStopCount[index-1];
    }

    public long getStartCount(int index) {
        return mStartCount[index-1];
    }

    // uses a bitfield packed into an int where bit positions correspond to index-th activity start count > stop count
    private void recalcActivityProgress() {
        int newActivityProgress = 0;

        // The mask is rebuilt from all counts each time, and the listener fires only when it
        // differs, so repeated starts of a running activity do not notify.
        for(int i = 0; i < ACTIVITY_LAST_INDEX; ++i) {
            if(mStartCount[i] > mStopCount[i])
                newActivityProgress |= 1 << i;
        }

        if(newActivityProgress != mActivityProgress) {
            mActivityProgress = newActivityProgress;
            mListener.onActivityChanged();
        }
    }

    public static boolean checkActivityBit(int aip, int bit) {
        // ACTIVITY_SET_INFO (2) tests bit 1 (value 2); a mask of 6 means SET_INFO and GET_SCHEDULE
        // are in progress.
        return (aip & (1 << (bit-1))) != 0;
    }
}
