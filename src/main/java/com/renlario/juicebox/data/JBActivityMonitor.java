/*
 * Watches a JuiceBox's activity bits and turns them into per-operation in-progress flags (set
 * info, schedule, limit, override, change car) for its listeners. When every flag has cleared, it
 * starts a waiting phase timed from the box state's update interval, and it reports SAVING,
 * WAITING and FINISHED through onBoxStateUpdateChanged. The monitor registers itself with the box
 * on construction. Its state-request and timeout runnables run on the supplied Handler.
 */
package com.renlario.juicebox.data;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

public class JBActivityMonitor implements JuiceBox.Listener {

    public interface Listener {
        void onBoxActivitiesChanged(JuiceBox box, JBActivityMonitor monitor);
        void onBoxStateUpdateChanged(JuiceBox box, JBActivityMonitor.BoxStateUpdate state, int durationMs);
    }

    public enum BoxStateUpdate {
        /**
         * Saving changes to unit
         */
        SAVING,
        /**
         * Changes are saved to unit, waiting for next ping...
         */
        WAITING,
        /**
         * Waiting is finished
         */
        FINISHED
    }

    private final ArrayList<Listener> listeners = new ArrayList<>();
    private final JuiceBox box;

    private boolean setInfoInProgress = false;
    private boolean setLimitInProgress = false;
    private boolean setOverrideInProgress = false;
    private boolean setScheduleInProgress = false;
    private boolean setChangeCarInProgress = false;
    /**
     * Last value passed to setUpdatingSettings; only changes of this flag start SAVING or the
     * wait.
     */
    private boolean mUpdatingSettings;
    /**
     * The unit_ping_time captured when a wait starts on a short-interval box; zero means no ping
     * is awaited, and onStateUpdated then ignores new states.
     */
    private long mLastUnitPingTime;
    /**
     * Null until the first phase change.
     */
    private BoxStateUpdate mBoxStateUpdate;
    private Handler mHandler;

    public JBActivityMonitor(JuiceBox box, Handler handler) {
        this.box = box;
        // Registers with the box, so the monitor receives the box's callbacks from construction
        // on.
        box.addListener(this);
        this.mHandler = handler;
    }

    public void addListener(Listener l) {
        // Removing first keeps each listener in the list at most once, and a listener added again
        // moves to the end of the notification order.
        listeners.remove(l);
        listeners.add(l);
    }

    public boolean removeListener(Listener l) {
        return listeners.remove(l);
    }

    public boolean isSomethingInProgress() {
        return setInfoInProgress || setLimitInProgress || setOverrideInProgress || setScheduleInProgress || setChangeCarInProgress;
    }

    public boolean isSetInfoInProgress() {
        return setInfoInProgress;
    }

    public boolean isSetLimitInProgress() {
        return setLimitInProgress;
    }

    public boolean isSetOverrideInProgress() {
        return setOverrideInProgress;
    }

    public boolean isSetScheduleInProgress() {
        return setScheduleInProgress;
    }

    /**
     * This setter and the four like it notify listeners only when the value actually changes.
     */
    private void setSetInfoInProgress(boolean v) {
        if(setInfoInProgress == v) {
            return;
        }

        setInfoInProgress = v;
        for(Listener l : listeners) {
            l.onBoxActivitiesChanged(box, this);
        }
    }

    private void setSetLimitInProgress(boolean v) {
        if(setLimitInProgress == v) {
            return;
        }

        setLimitInProgress = v;
        for(Listener l : listeners) {
            l.onBoxActivitiesChanged(box, this);
        }
    }

    private void setSetOverrideInProgress(boolean v) {
        if(setOverrideInProgress == v) {
            return;
        }

        setOverrideInProgress = v;
        for(Listener l : listeners) {
            l.onBoxActivitiesChanged(box, this);
        }
    }

    private void setChangeCarInProgress(boolean v) {
        if(setChangeCarInProgress == v) {
            return;
        }

        setChangeCarInProgress = v;
        for(Listener l : listeners) {
            l.onBoxActivitiesChanged(box, this);
        }
    }

    private void setSetScheduleInProgress(boolean v) {
        if(setScheduleInProgress == v) {
            return;
        }

        setScheduleInProgress = v;
        for(Listener l : listeners) {
            l.onBoxActivitiesChanged(box, this);
        }
    }

    @Override
    public void onActivitiesChanged(JuiceBoxImpl box, int aip) {
        // For each pair, the SET bit turns the flag on, and the flag turns off only when the SET
        // bit is gone and the matching GET bit is clear too. So with the set-info bit clear but
        // the get-info bit set, setInfoInProgress stays true.
        if(JBActivityTracker.checkActivityBit(aip, JBActivityTracker.ACTIVITY_SET_INFO)) {
            setSetInfoInProgress(true);
        }
        else if(isSetInfoInProgress() && !JBActivityTracker.checkActivityBit(aip, JBActivityTracker.ACTIVITY_GET_INFO)) {
            setSetInfoInProgress(false);
        }

        if(JBActivityTracker.checkActivityBit(aip, JBActivityTracker.ACTIVITY_SET_SCHEDULE)) {
            setSetScheduleInProgress(true);
        }
        else if(isSetScheduleInProgress() && !JBActivityTracker.checkActivityBit(aip, JBActivityTracker.ACTIVITY_GET_SCHEDULE)) {
            setSetScheduleInProgress(false);
        }

        if(JBActivityTracker.checkActivityBit(aip, JBActivityTracker.ACTIVITY_SET_LIMIT)) {
            setSetLimitInProgress(true);
        }
        else if(isSetLimitInProgress() && !JBActivityTracker.checkActivityBit(aip, JBActivityTracker.ACTIVITY_GET_STATE)) {
            setSetLimitInProgress(false);
        }

        if(JBActivityTracker.checkActivityBit(aip, JBActivityTracker.ACTIVITY_SET_OVERRIDE)) {
            setSetOverrideInProgress(true);
        }
        else if(isSetOverrideInProgress() && !JBActivityTracker.checkActivityBit(aip, JBActivityTracker.ACTIVITY_GET_STATE)) {
            setSetOverrideInProgress(false);
        }
        
        // Changing the car has no follow-up read, so this flag clears as soon as its own bit is
        // gone.
        if (JBActivityTracker.checkActivityBit(aip, JBActivityTracker.ACTIVITY_CHANGE_CAR)) {
            setChangeCarInProgress(true);
        }
        else if (isChangeCarInProgress() && !JBActivityTracker.checkActivityBit(aip, JBActivityTracker.ACTIVITY_CHANGE_CAR)) {
            setChangeCarInProgress(false);
        }

        // Runs after all five flags are updated, so the SAVING and waiting transitions reflect
        // their combined state.
        setUpdatingSettings(isSomethingInProgress());
    }

    private boolean isChangeCarInProgress() {
        return setChangeCarInProgress;
    }

    @Override
    public void onInfoUpdated(JuiceBox box, JuiceBoxInfo info) {

    }

    @Override
    public void onStateUpdated(JuiceBox box, JuiceBoxState state) {
        // Ends the wait only when a wait recorded a ping time and the new state shows a later
        // ping; this is the non-timeout path to FINISHED.
        if (mLastUnitPingTime > 0 && state.unit_ping_time > mLastUnitPingTime) {
            setWaitingForUnitPing(false, false);
        }
    }

    @Override
    public void onScheduleUpdated(JuiceBox box, JuiceBoxSchedule schedule) {

    }

    @Override
    public void onBoxPaired(JuiceBox box) {

    }

    @Override
    public void onBoxRemoved(JuiceBox box) {

    }

    @Override
    public void onError(JuiceBox box, Exception e) {

    }

    @Override
    public void onConnectionStateChanged(JuiceBox box, JuiceBox.EConnectionState state) {

    }

    public BoxStateUpdate getBoxStateUpdate() {
        return mBoxStateUpdate;
    }

    /**
     * Stores the phase before notifying, so listeners that call getBoxStateUpdate see the new
     * value.
     */
    private void onBoxStateUpdateChanged(BoxStateUpdate state, int remainingMillis) {
        mBoxStateUpdate = state;
        for (Listener l : listeners) {
            l.onBoxStateUpdateChanged(box, state, remainingMillis);
        }
    }

    private void setUpdatingSettings(boolean value) {
        if (mUpdatingSettings == value) {
            return;
        }

        Log.d(box.getId(), "Updating settings = " + value);

        mUpdatingSettings = value;

        if (value) { // Started
            // A wait left from an earlier save must not report FINISHED while this one runs.
            mHandler.removeCallbacks(mWaitingFinishRunnable);
            // With the marker cleared, onStateUpdated ignores states that arrive during the save,
            // so they cannot end the coming wait.
            mLastUnitPingTime = 0;
            onBoxStateUpdateChanged(BoxStateUpdate.SAVING, 0);
        } else {
            // All operations have ended, so the monitor now waits for the unit to pick up the
            // change.
            setWaitingForUnitPing(true, false);
        }
    }

    /**
     * Asks the box for fresh state at the expected next ping, so onStateUpdated can end the wait
     * before the timeout.
     */
    private Runnable mRequestStateRunnable = new Runnable() {
        @Override
        public void run() {
            box.requestStateAsync();
        }
    };

    /**
     * Timeout path: ends the wait as FINISHED, with timeout set to true.
     */
    private Runnable mWaitingFinishRunnable = new Runnable() {
        @Override
        public void run() {
            setWaitingForUnitPing(false, true);
        }
    };

    private void setWaitingForUnitPing(boolean value, boolean timeout) {
        // Cancels any pending timeout first, so at most one is queued and an early end stops it.
        mHandler.removeCallbacks(mWaitingFinishRunnable);

        // Calculate duration
        int durationMs = 0;

        if (value) {
            JuiceBoxState state = box.getState();

            // A null state leaves durationMs at 0, so the wait ends at once as FINISHED.
            if (state != null) {
                // With update_interval 4 and 1 second since the last ping, the state is requested
                // after 3000 ms and the timeout is 4500 ms. Math.max keeps the delay at 0 when the
                // ping is overdue. Longer intervals get a fixed 4500 ms wait and no state request.
                if (state.update_interval < 6) {
                    // Setup update request for next ping time + 1/2 sec, but only if the update interval is at most 5 seconds
                    mLastUnitPingTime = state.unit_ping_time;
                    int nextPing = Math.max(0, state.update_interval - state.secondsSinceLastUnitPing());
                    mHandler.postDelayed(mRequestStateRunnable, nextPing * 1000);
                    durationMs = 500 + state.update_interval * 1000;
                } else {
                    // Unit acts like normal
                    durationMs = 7000 - 2500;
                }
            }
        }

        // A call with value false, from a state update or the timeout, always lands in the else
        // branch with 0 and reports FINISHED.
        if (durationMs > 0) {
            // Start waiting
            Log.d(box.getId(), "Waiting for unit ping for " + durationMs + " milliseconds");
            mHandler.postDelayed(mWaitingFinishRunnable, durationMs);
            onBoxStateUpdateChanged(BoxStateUpdate.WAITING, durationMs);
        } else {
            Log.d(box.getId(), "Finished waiting for unit ping: " + (timeout ? "timeout" : "state updated"));
            mLastUnitPingTime = 0;
            onBoxStateUpdateChanged(BoxStateUpdate.FINISHED, 0);
        }
    }
}
