/*
 * Makes views flash by switching them between a highlighted "tick" state and a normal "tock" state
 * on a fixed interval. A Runnable reposts itself on a Handler to drive the cycle. Targets are
 * keyed by view: the first add starts the loop and removing the last stops it. A removal that is
 * not immediate waits for the next tock, so the view ends in its normal state. factory shares one
 * animator per interval.
 */
package com.renlario.ui;

import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class ViewFlashAnimator implements Runnable {
    private HashMap<View, Target> mTargets = new HashMap<>();
    /**
     * Holds views waiting to be removed on the next tock; adding the view again cancels its
     * pending removal.
     */
    private HashSet<View> mRemoveOnTock = new HashSet<>();
    private int mInterval;
    private Handler mHandler;
    private boolean mTick;
    /**
     * Sentinel meaning leave this property alone. A new Target's colours start at 0, not at this
     * value, so both are driven until set() changes them. Any view whose colours are not the
     * sentinel must be a TextView.
     */
    public static int NULL_COLOR = 0x123456;
    /**
     * Registry that factory uses; animators are added and never removed.
     */
    public static ArrayList<ViewFlashAnimator> mAnimators = new ArrayList<>();

    public ViewFlashAnimator(int interval) {
        mInterval = interval;
        // The Handler binds to the constructing thread's Looper, and the tick cycle runs on that
        // thread.
        mHandler = new Handler();
    }

    public Target add(View view) {
        Target target = mTargets.get(view);
        if (target == null) {
            mTargets.put(view, target = new Target(view));
            if (mTargets.size() == 1) {
                // The first target starts the loop at once. mTick starts false, so that first pass
                // applies the normal state and schedules the next one.
                run();
            }
        } else {
            mRemoveOnTock.remove(view);
        }
        return target;
    }

    public Target remove(View view, boolean isImmediate) {
        if (isImmediate) {
            // Immediate removal applies the normal state right away rather than waiting for a
            // tock.
            Target target = remove(view);
            if (target != null) {
                target.animate(false);
            }
            return target;
        } else {
            Target target = mTargets.get(view);
            if (target == null) { return null; }
            // The target keeps flashing until the next tock pass in run() removes it.
            mRemoveOnTock.add(view);
            return target;
        }
    }

    private Target remove(View view) {
        Target target = mTargets.remove(view);
        if (target == null) {
            return null;
        }
        if (mTargets.size() == 0) {
            // The pending post is cancelled when no targets remain, and the next add restarts the
            // loop.
            mHandler.removeCallbacks(this);
        }
        return target;
    }

    public static class Target {
        private Target(View view) {
            this.view = view;
            if (view instanceof TextView) {
                // The original colours are captured here so a tock can restore them.
                savedTextColor = textView().getTextColors();
            }
        }

        public View view;
        public ColorStateList savedTextColor;
        public int textColor;
        public int shadowColor;
        public boolean pressOnOff;

        private TextView textView() {
            return (TextView)view;
        }

        private void animate(boolean tick) {
            if (textColor != NULL_COLOR) {
                if (tick) {
                    textView().setTextColor(textColor);
                } else {
                    textView().setTextColor(savedTextColor);
                }
            }
            if (shadowColor != NULL_COLOR) {
                if (tick) {
                    // Radius 20 with zero offset draws a glow centred on the text, and the tock
                    // clears it.
                    textView().setShadowLayer(20, 0, 0, shadowColor);
                } else {
                    textView().setShadowLayer(0, 0, 0, 0);
                }
            }
            if (pressOnOff) {
                // Pressed on a tick and released on a tock, so a tock or an immediate removal
                // leaves the view released.
                view.setPressed(tick);
            }
        }

        /**
         * Returns this so it can be chained onto the Target returned by add().
         */
        public Target set(int textColor, int shadowColor, boolean pressOnOff) {
            this.textColor = textColor;
            this.shadowColor = shadowColor;
            this.pressOnOff = pressOnOff;
            return this;
        }
    }

    @Override
    public void run() {
        // The next run is posted before the work, so the cycle continues every mInterval
        // milliseconds.
        mHandler.postDelayed(this, mInterval);
        for (Target target : mTargets.values()) {
            target.animate(mTick);
        }
        // Deferred removals happen only after a tock pass has restored the normal state.
        // remove(view) changes only mTargets, so iterating mRemoveOnTock here is fine.
        if (!mTick && mRemoveOnTock.size() > 0) {
            for (View view : mRemoveOnTock) {
                remove(view);
            }
            mRemoveOnTock.clear();
        }
        // Flips the phase for the next run.
        mTick = !mTick;
    }

    public static ViewFlashAnimator factory(int interval) {
        // A linear search: callers asking for the same interval share one animator, so their views
        // flash in step.
        for (ViewFlashAnimator animator : mAnimators) {
            if (animator.mInterval == interval) {
                return animator;
            }
        }
        ViewFlashAnimator animator = new ViewFlashAnimator(interval);
        mAnimators.add(animator);
        return animator;
    }
}
