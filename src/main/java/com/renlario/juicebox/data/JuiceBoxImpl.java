/*
 * Keeps the client-side copy of one charging box (info, live state, schedule, notification
 * settings, tariff flag) and runs most remote calls through TaskHelper, an AsyncTask that calls
 * the transport worker on a pool thread and applies the result in onPostExecute. Each task marks
 * an activity in JBActivityTracker for its lifetime, and the start counts it returns let reads
 * that began before a write be ignored. requestStateAsync drives a handler-based poll whose
 * outcome sets the connection state and, after each state result, refreshes schedule,
 * notifications and info once their timeouts pass. toJSON and fromJSON save and restore the cached
 * data.
 */
package com.renlario.juicebox.data;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.renlario.juicebox.data.notifications.NotificationSettingsModel;
import com.renlario.juicebox.transports.JBTransport;
import com.renlario.juicebox.util.AsyncResult;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements JBActivityTracker.Listener so that tracker changes reach the box's own listeners
 * through onActivityChanged. Task results are written to the fields in onPostExecute, which
 * AsyncTask runs on the main thread, while each task's run executes on a pool thread.
 */
public class JuiceBoxImpl implements JuiceBox, JBActivityTracker.Listener {

    private final static String TAG = "JuiceBoxImpl";

    /**
     * Held in the order they were added; addListener skips any entry already present by equals, so
     * each listener hears each event once.
     */
    private final ArrayList<JuiceBox.Listener> mListeners = new ArrayList<JuiceBox.Listener>();

    private final String mBoxID;
    private final JBActivityMonitor mActivitiesMonitor;
    /**
     * Carries the posted state poll (mGetStateTask) and is also handed to JBActivityMonitor.
     */
    private final Handler mHandler;
    /**
     * Null when the box was built without a transport; TaskHelper then fails every task with
     * ERROR_INVALID_TRANSPORT instead of calling it. changeTransport replaces it, and each token
     * change is copied into it.
     */
    private JBTransport.JuiceBoxWorker mTransportWorker;
    private JBTransport mTransport;

    /**
     * Replaced by the string returned from pairing, sharing or adding a unit, and copied into the
     * worker each time so later calls use it.
     */
    private String mToken;
    private String mName;
    private JuiceBoxInfo mBoxInfo;
    private JuiceBoxState mBoxState;
    private JuiceBoxSchedule mBoxSchedule;
    /**
     * Last value fetched by getTariffOptimizationInfoAsync or restored by fromJSON;
     * isTariffOptimizationEnabled hides it while the cached schedule has tou_enabled set.
     */
    private boolean isTariffOptimizationEnabled;
    private NotificationSettingsModel mBoxNotification;

    /**
     * Starts as NOTOKEN; the constructor moves it to NOTRANSPORT when no transport is given, and
     * the state-poll callback moves it after that. Changes go through setConnectionState so
     * listeners hear them.
     */
    private EConnectionState mState = EConnectionState.NOTOKEN;
    /**
     * Counts consecutive failed state polls; the first success resets it to zero, and reaching
     * MAX_ERROR_COUNT switches the box to ERROR.
     */
    private int mErrorsCount = 0;
    /**
     * Shared by all tasks: every TaskHelper completion overwrites it, with null on success, so it
     * reflects only the most recently finished task.
     */
    private Exception mLastError = null;

    public static final String INFO_JSON_KEY = "info";
    public static final String NOTIFICATION_JSON_KEY = "notification";
    public static final String JUICE_NET_DEVICE_NAME_KEY = "juice_net_device_name";
    public static final String IS_TARIFF_OPTIMIZATION_ENABLED = "IS_TARIFF_OPTIMIZATION_ENABLED";
    public static final String SAVED_ENERGY_TO_ADD_JSON_KEY = "saved_energy_to_add";
    public static final String DOWNLOAD_URL_RESULT_KEY = "downloadFrom";
    public static final String UPLOAD_URL_RESULT_KEY = "uploadTo";

    private final DeviceInfo mDeviceInfo;

    /**
     * SystemClock.elapsedRealtime value when info was last applied; zero means never, which makes
     * checkAndGetInfo fetch on its next call.
     */
    private long mLastInfoUpdate = 0;
    /**
     * 3 * 60 * 60 * 1000 = 10,800,000 ms.
     */
    private static final long INFO_UPDATE_TIMEOUT = 3 * 60 * 60 * 1000; //3 hour timeout for info update

    /**
     * Like mLastInfoUpdate but for the schedule; zero makes checkAndGetSchedule fetch.
     */
    private long mLastScheduleUpdate = 0;
    /**
     * 15 * 60 * 1000 = 900,000 ms; checkAndGetNotification reuses the same limit for notification
     * settings.
     */
    private static final long SCHEDULE_UPDATE_TIMEOUT = 15 * 60 * 1000; //15 minute timeout for schedule update

    /**
     * elapsedRealtime of the last notification fetch; zero makes checkAndGetNotification request
     * them.
     */
    private long notificationsLastUpdate = 0;

    /**
     * Results of the requests started by the checkAndGet helpers and by the state poll; a result
     * not yet completed makes those paths skip starting another. Calls to requestInfoAsync or
     * requestScheduleAsync from elsewhere do not update these fields.
     */
    private AsyncResult<JuiceBoxInfo> mGetInfoResult = null;
    private AsyncResult<JuiceBoxState> mGetStateResult = null;
    private AsyncResult<JuiceBoxSchedule> mGetScheduleResult = null;
    private AsyncResult<NotificationSettingsModel> mGetNotificationResult = null;

    /**
     * Start counts taken from the tracker after a write. A later get task keeps its result only
     * when its own mStartCount is greater, so a read that began before the write cannot overwrite
     * newer data. Example: a write sets mMinStateCount to 7; a poll that started with count 7 is
     * dropped, and the next one, started with count 8, is applied.
     */
    private long mMinInfoCount = 0l;
    private long mMinStateCount = 0l;
    private long mMinScheduleCount = 0l;

    private static final int MAX_ERROR_COUNT = 3;
    /**
     * Delay after the first failures of the state poll, before MAX_ERROR_COUNT is reached; all
     * delays here are in seconds and are multiplied by 1000 when posted.
     */
    private static final long STATE_RETRY_SEC = 20; // in case of connection error poll state from the box every 20 seconds
    /**
     * 60 * 60 = 3600 seconds, so a box whose token or transport is rejected is polled once an
     * hour.
     */
    private static final long TOKEN_RETRY_SEC = 60 * 60; // poll delay when the token or the transport is missing
    /**
     * Delay once three consecutive polls have failed and the state has become ERROR.
     */
    private static final long ERROR_RETRY_SEC = 35; //retry 35 secs after overall failure


    /**
     * When false, a running poll still finishes but posts no next run; setVisible(true) starts
     * polling again.
     */
    private boolean mVisible = true;
    /**
     * One shared Runnable so removeCallbacks can cancel the pending poll before another is posted.
     */
    private Runnable mGetStateTask = new Runnable() {
        @Override
        public void run() {
            requestStateAsync();
        }
    };
    /**
     * Persisted by toJSON and restored by fromJSON; at run time only setEnergyToAdd changes it.
     */
    private float mSavedEnergyToAdd = 1f;//save energyToAdd request amout between settings calls

    /**
     * Built with this object as its listener, so tracker changes arrive at onActivityChanged.
     */
    private final JBActivityTracker mActivitiesTracker = new JBActivityTracker(this);

    /**
     * Private; callers go through fromBoxID, fromBoxToken or fromJSON. A worker is created for the
     * box at once and given the token, which may be null; without a transport there is no worker
     * and the state becomes NOTRANSPORT.
     */
    private JuiceBoxImpl(String boxId, String token, String name, DeviceInfo deviceInfo, JBTransport transport, Handler handler) {
        mActivitiesMonitor = new JBActivityMonitor(this, handler);
        mDeviceInfo = deviceInfo;
        mTransport = transport;
        mHandler = handler;
        mBoxID = boxId;
        mName = name;
        mToken = token;

        if (transport == null) {
            mTransportWorker = null;
            mState = EConnectionState.NOTRANSPORT;
        } else {
            mTransportWorker = transport.createWorker(boxId, deviceInfo);
            mTransportWorker.setToken(mToken);
        }
    }

    /**
     * Builds a box that has only an ID, with no token, name or cached data; no request is started
     * here.
     */
    public static JuiceBoxImpl fromBoxID(String boxId, DeviceInfo deviceInfo, JBTransport transport, Handler handler) {
        JuiceBoxImpl b = new JuiceBoxImpl(boxId, null, null, deviceInfo, transport, handler);
        b.mBoxInfo = null;
        b.mBoxState = null;
        b.mBoxSchedule = null;
        return b;
    }

    /**
     * Same as fromBoxID but with a known token and name, the token going straight to the new
     * worker; nothing is fetched until a request is made.
     */
    public static JuiceBoxImpl fromBoxToken(String boxId, String token, String name, DeviceInfo deviceInfo, JBTransport transport, Handler handler) {
        JuiceBoxImpl b = new JuiceBoxImpl(boxId, token, name, deviceInfo, transport, handler);
        b.mBoxInfo = null;
        b.mBoxState = null;
        b.mBoxSchedule = null;
        return b;
    }

    /**
     * Restores a box saved by toJSON and starts it up. The box ID comes from the saved info rather
     * than a key of its own, and the saved token, name, schedule, notifications, energy amount and
     * tariff flag are copied in. Returns null when JuiceBoxInfo.fromJSON yields null; a
     * saved_energy_to_add that is not numeric makes getDouble throw out of this method.
     */
    public static JuiceBoxImpl fromJSON(JSONObject json, JuiceBoxManager manager, Handler handler) throws Exception {
        String transportID = json.optString("transport");

        // optJSONObject returns null for a missing key, so each section parser here receives null
        // when its section is absent.
        JuiceBoxInfo info = JuiceBoxInfo.fromJSON(json.optJSONObject(INFO_JSON_KEY));
        JuiceBoxSchedule schedule = JuiceBoxSchedule.fromJSON(json.optJSONObject("schedule"));
        NotificationSettingsModel notification = NotificationSettingsModel.fromJSON(json.optJSONObject(NOTIFICATION_JSON_KEY));

        if (transportID == null || info == null) {
            return null;
        }

        // The manager's current transport is used first; the saved transport ID plays no part in
        // choosing it.
        DeviceInfo deviceInfo = manager.getDeviceInfo();
        JBTransport transport = manager.getTransport();

        JuiceBoxImpl b = new JuiceBoxImpl(info.id, json.optString("token", null), json.optString(JUICE_NET_DEVICE_NAME_KEY, null), deviceInfo, transport, handler);

        b.mBoxInfo = info;
        b.mBoxSchedule = schedule;
        b.mBoxState = null;
        b.mBoxNotification = notification;
        // getDouble throws when the key is absent, so presence is checked first.
        if (json.has(SAVED_ENERGY_TO_ADD_JSON_KEY)) {
            b.mSavedEnergyToAdd = (float) json.getDouble(SAVED_ENERGY_TO_ADD_JSON_KEY);
        }
        b.isTariffOptimizationEnabled = json.optBoolean(IS_TARIFF_OPTIMIZATION_ENABLED, false);

        // Info and state are requested over the initial transport; findBestTransport may then
        // switch, and changeTransport requests info, schedule and state again over the new one.
        b.requestInfoAsync(null);
        b.requestStateAsync();
        b.findBestTransport(manager);
        return b;
    }

    /**
     * Writes the keys fromJSON reads, skipping sections that are not cached. A JSONException,
     * which put raises for NaN or infinite numbers such as a NaN saved energy amount, is printed
     * and the object built so far is returned.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();

        try {
            json.put("token", mToken);
            if (mName != null) {
                json.put(JUICE_NET_DEVICE_NAME_KEY, mName);
            }
            if (mBoxInfo != null) {
                json.put(INFO_JSON_KEY, mBoxInfo.toJSON());
            }
            if (mBoxSchedule != null) {
                json.put("schedule", mBoxSchedule.toJSON());
            }
            if (mTransport != null) {
                json.put("transport", mTransport.getID());
            }
            if (mBoxNotification != null) {
                json.put(NOTIFICATION_JSON_KEY, mBoxNotification.toJSON());
            }
            json.put(SAVED_ENERGY_TO_ADD_JSON_KEY, mSavedEnergyToAdd);
            json.put(IS_TARIFF_OPTIMIZATION_ENABLED, isTariffOptimizationEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Detaches the box: the worker is destroyed only when asked, the pending poll is cancelled,
     * and each listener gets onBoxRemoved before the list is cleared. Listeners are copied to an
     * array first so one may remove itself inside onBoxRemoved without breaking the loop.
     */
    public void destroy(boolean destroyWorker) {
        if (destroyWorker && mTransportWorker != null) {
            mTransportWorker.destroy();
        }
        mHandler.removeCallbacks(mGetStateTask);
        Listener[] listeners = mListeners.toArray(new JuiceBox.Listener[mListeners.size()]);
        for (Listener listener : listeners) {
            listener.onBoxRemoved(this);
        }
        mListeners.clear();
    }

    /**
     * A repeated call with the same value does nothing. Becoming visible polls at once, which also
     * posts the next poll; becoming hidden cancels the pending poll, and a poll already running
     * checks mVisible when it finishes.
     */
    public void setVisible(boolean visible) {
        if (mVisible == visible) {
            return;
        }
        mVisible = visible;
        if (visible) {
            requestStateAsync();
        } else {
            mHandler.removeCallbacks(mGetStateTask);
        }
    }

    /**
     * False until info has been cached.
     */
    public boolean isLegacy() {
        return mBoxInfo != null && mBoxInfo.isLegacy();
    }

    // JuiceBox

    @Override
    public void addListener(JuiceBox.Listener listener) {
        if (mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
    }

    @Override
    public boolean removeListener(JuiceBox.Listener listener) {
        // Returns whether the listener had been registered.
        return mListeners.remove(listener);
    }

    @Override
    public String getId() {
        return mBoxID;
    }

    @Override
    public String getToken() {
        return mToken;
    }

    @Override
    public JBTransport getTransport() {
        return mTransport;
    }

    @Override
    public JBActivityMonitor getActivitiesMonitor() {
        return mActivitiesMonitor;
    }

    @Override
    public JBActivityTracker getActivitiesTracker() {
        return mActivitiesTracker;
    }

    @Override
    public int getActivitiesProgress() {
        return mActivitiesTracker.getActivityInProgressBits();
    }

    @Override
    public boolean checkActivityProgress(int activity) {
        return mActivitiesTracker.checkActivity(activity);
    }

    @Override
    public EConnectionState getConnectionState() {
        return mState;
    }

    /**
     * Returns true only when the state actually changed; listeners are told only then, after
     * mState already holds the new value.
     */
    private boolean setConnectionState(EConnectionState newState) {
        if (mState == newState) {
            return false;
        }
        Log.v(TAG, "Switch state " + mBoxID + ": " + mState + " -> " + newState);
        mState = newState;
        for (JuiceBox.Listener listener : mListeners) {
            listener.onConnectionStateChanged(this, mState);
        }
        return true;
    }

    //box management

    @Override
    public AsyncResult<String> pairDeviceAsync(String pin, final AsyncResult.Callback<String> callback) {
        // On success the returned string becomes the token and is handed to the worker, and
        // listeners get onBoxPaired. The outer callback below then fetches info, then state, and
        // only afterwards passes the pairing result, success or failure, to the caller; callback
        // is called without a null check, so it must not be null.
        TaskHelper<String> task = new TaskHelper<String>(JBActivityTracker.ACTIVITY_PAIR_DEVICE) {
            @Override
            protected String run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.pairDevice(pin);
            }

            @Override
            protected boolean done(String result) {
                mToken = result;
                if (mTransportWorker != null) {
                    mTransportWorker.setToken(mToken);
                }
                return true;
            }

            @Override
            protected void notify(Listener listener, String result) {
                listener.onBoxPaired(outer());
            }
        };
        return task.execute(new AsyncResult.Callback<String>() {
            @Override
            public void onCompleted(AsyncResult<String> result) {
                // The info fetch runs even when pairing failed; state is requested only after info
                // returns, using whatever token is current by then.
                requestInfoAsync(new AsyncResult.Callback<JuiceBoxInfo>() {
                    @Override
                    public void onCompleted(AsyncResult<JuiceBoxInfo> infoResult) {
                        requestStateAsync();
                        callback.onCompleted(result);
                    }
                });
            }
        });
    }

    @Override
    public AsyncResult<Boolean> addAccountDevice(final AsyncResult.Callback<Boolean> callback) {
        // Reuses the pairing activity slot; the token is left as it is, and success reaches
        // listeners as onBoxPaired.
        TaskHelper<Boolean> task = new TaskHelper<Boolean>(JBActivityTracker.ACTIVITY_PAIR_DEVICE) {

            @Override
            protected Boolean run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.addDevice();
            }

            @Override
            protected boolean done(Boolean result) {
                return true;
            }

            @Override
            protected void notify(Listener listener, Boolean result) {
                listener.onBoxPaired(outer());
            }
        };
        return task.execute(callback);
    }

    @Override
    public AsyncResult<Boolean> deleteAccountDevice(final AsyncResult.Callback<Boolean> callback) {
        // Same shape as addAccountDevice, including the onBoxPaired notice on success.
        TaskHelper<Boolean> task = new TaskHelper<Boolean>(JBActivityTracker.ACTIVITY_PAIR_DEVICE) {

            @Override
            protected Boolean run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.deleteDevice();
            }

            @Override
            protected boolean done(Boolean result) {
                return true;
            }

            @Override
            protected void notify(Listener listener, Boolean result) {
                listener.onBoxPaired(outer());
            }
        };
        return task.execute(callback);
    }

    @Override
    public AsyncResult<Boolean> doChangePinStepAsync(PinChangeState state, AsyncResult.Callback<Boolean> callback) {
        // done returns false, so listeners are not told of a success; the result reaches only the
        // callback, while failures still go to every listener's onError.
        TaskHelper<Boolean> task = new TaskHelper<Boolean>(JBActivityTracker.ACTIVITY_CHANGE_PIN_STEP) {
            @Override
            protected Boolean run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.doChangePinStep(state);
            }

            @Override
            protected boolean done(Boolean result) {
                return false;
            }

            @Override
            protected void notify(Listener listener, Boolean result) {
            }
        };
        return task.execute(callback);
    }

    @Override
    public AsyncResult<Boolean> doResetOwnershipStepAsync(PinChangeState state, AsyncResult.Callback<Boolean> callback) {
        // Passes the given state object to the worker; as with the PIN step, success is reported
        // only to the callback.
        TaskHelper<Boolean> task = new TaskHelper<Boolean>(JBActivityTracker.ACTIVITY_CHANGE_PIN_STEP) {
            @Override
            protected Boolean run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.doResetOwnershipStep(state);
            }

            @Override
            protected boolean done(Boolean result) {
                return false;
            }

            @Override
            protected void notify(Listener listener, Boolean result) {
            }
        };
        return task.execute(callback);
    }

    @Override
    public String getName() {
        // Preference order: the cached info's display name, then a non-empty saved name, then a
        // fixed label.
        if (mBoxInfo != null) {
            return mBoxInfo.displayName();
        }
        if (mName != null && !mName.isEmpty()) {
            return mName;
        }

        return "JuiceNet Device";
    }

    //error helpers

    @Override
    public Exception getError() {
        // Holds the error of whichever task finished last, so a later success of any other request
        // clears it.
        return mLastError;
    }

    //JuiceBox info management

    @Override
    public JuiceBoxInfo getInfoCached() {
        return mBoxInfo;
    }

    @Override
    public void setInfo(JuiceBoxInfo info) {
        // Fire-and-forget form of setInfoAsync with no callback.
        setInfoAsync(info, null);
    }

    @Override
    public AsyncResult<JuiceBoxInfo> requestInfoAsync(AsyncResult.Callback<JuiceBoxInfo> callback) {
        // done keeps the fetched info only when tracker activity 2 is not in progress and this
        // task's mStartCount is above mMinInfoCount, which setInfoAsync raises. Kept or not, a box
        // that is not CONNECTED gets a state request, which returns the running poll if there is
        // one. notify copies the current car ID from the cached state into the result before
        // listeners see it.
        TaskHelper<JuiceBoxInfo> task = new TaskHelper<JuiceBoxInfo>(JBActivityTracker.ACTIVITY_GET_INFO) {
            @Override
            protected JuiceBoxInfo run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.getBoxInfo();
            }

            @Override
            protected boolean done(JuiceBoxInfo result) {
                boolean ret = false;
                if (!mActivitiesTracker.checkActivity(2) && mMinInfoCount < mStartCount) {
                    mBoxInfo = result;
                    mLastInfoUpdate = SystemClock.elapsedRealtime();
                    ret = true;
                }
                if (getConnectionState() != EConnectionState.CONNECTED) {
                    requestStateAsync();
                }
                return ret;
            }

            @Override
            protected void notify(Listener listener, JuiceBoxInfo result) {
                // notify runs only when done kept the result, so the object changed here is the
                // one now held in mBoxInfo.
                if (mBoxState != null) {
                    result.setSelectedCarID(mBoxState.currentCarId);
                }
                listener.onInfoUpdated(outer(), result);
            }
        };

        return task.execute(callback);
    }

    @Override
    public AsyncResult<JBHistoryCell.JBCellList> requestCellList(final String continueToken, AsyncResult.Callback<JBHistoryCell.JBCellList> callback) {
        // Passes continueToken straight to the worker; the list reaches only the callback, since
        // notify is empty.
        TaskHelper<JBHistoryCell.JBCellList> task = new TaskHelper<JBHistoryCell.JBCellList>(JBActivityTracker.ACTIVITY_DEFAULT) {
            @Override
            protected JBHistoryCell.JBCellList run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.getCellList(continueToken);
            }

            @Override
            protected boolean done(JBHistoryCell.JBCellList jbCellList) {
                return true;
            }

            @Override
            protected void notify(Listener listener, JBHistoryCell.JBCellList jbCellList) {
            }
        };

        return task.execute(callback);
    }

    @Override
    public AsyncResult<JBPlotPointContainer> requestPlotPointList(final String cellID, AsyncResult.Callback<JBPlotPointContainer> callback) {
        // Plot points for one cell, delivered only through the callback.
        TaskHelper<JBPlotPointContainer> task = new TaskHelper<JBPlotPointContainer>(JBActivityTracker.ACTIVITY_GET_INFO) {
            @Override
            protected JBPlotPointContainer run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.getPlots(cellID);
            }

            @Override
            protected boolean done(JBPlotPointContainer jbPlotPointContainer) {
                return true;
            }

            @Override
            protected void notify(Listener listener, JBPlotPointContainer jbPlotPointContainer) {

            }
        };

        return task.execute(callback);
    }

    @Override
    public AsyncResult<JBPlotPointContainer> requestCO2ByTimeInterval(final Long startTime, final Long endTime, AsyncResult.Callback<JBPlotPointContainer> callback) {
        // Same pattern for the given start and end times, passed on unchanged, including null.
        TaskHelper<JBPlotPointContainer> task = new TaskHelper<JBPlotPointContainer>(JBActivityTracker.ACTIVITY_GET_INFO) {
            @Override
            protected JBPlotPointContainer run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.getCO2Plots(startTime, endTime);
            }

            @Override
            protected boolean done(JBPlotPointContainer jbPlotPointContainer) {
                return true;
            }

            @Override
            protected void notify(Listener listener, JBPlotPointContainer jbPlotPointContainer) {

            }
        };

        return task.execute(callback);
    }

    @Override
    public AsyncResult<JBPlotPointContainer> requestPricingPlotPointList(final PricingType pricingType, AsyncResult.Callback<JBPlotPointContainer> callback) {
        // Same pattern keyed by pricingType.
        TaskHelper<JBPlotPointContainer> task = new TaskHelper<JBPlotPointContainer>(JBActivityTracker.ACTIVITY_GET_INFO) {
            @Override
            protected JBPlotPointContainer run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.getPricingPlots(pricingType);
            }

            @Override
            protected boolean done(JBPlotPointContainer result) {
                return true;
            }

            @Override
            protected void notify(Listener listener, JBPlotPointContainer result) {

            }
        };

        return task.execute(callback);
    }

    /**
     * Runs the energy and getTOPricing requests in parallel and completes one combined result when
     * both are done. Both callbacks run inside onPostExecute on the main thread, and AsyncTask
     * marks a task FINISHED only after its onPostExecute returns, so whichever callback runs
     * second sees the other as FINISHED and completes ret. Example: cost ends first and finds
     * energy still running, so it waits; energy then sees cost FINISHED and attaches its valid
     * points. callback must not be null.
     */
    @Override
    public AsyncResult<JBPlotPointContainer> requestEnergyAndPricePlot(final String cellID, final AsyncResult.Callback<JBPlotPointContainer> callback) {
        final AsyncResult<JBPlotPointContainer> ret = new AsyncResult<JBPlotPointContainer>();
        final TaskHelper<JBPlotPointContainer> energyRequest = new TaskHelper<JBPlotPointContainer>(JBActivityTracker.ACTIVITY_GET_INFO) {
            @Override
            protected JBPlotPointContainer run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.getPlots(cellID);
            }

            @Override
            protected boolean done(JBPlotPointContainer jbPlotPointContainer) {
                return true;
            }

            @Override
            protected void notify(Listener listener, JBPlotPointContainer jbPlotPointContainer) {

            }
        };
        final TaskHelper<JBPlotPointContainer> costRequest = new TaskHelper<JBPlotPointContainer>(JBActivityTracker.ACTIVITY_GET_INFO) {
            @Override
            protected JBPlotPointContainer run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.getTOPricing(cellID);
            }

            @Override
            protected boolean done(JBPlotPointContainer result) {
                return true;
            }

            @Override
            protected void notify(Listener listener, JBPlotPointContainer result) {

            }
        };

        energyRequest.execute(new AsyncResult.Callback<JBPlotPointContainer>() {
            @Override
            public void onCompleted(AsyncResult<JBPlotPointContainer> result) {
                // A failed energy request completes ret at once with its error; the later cost
                // callback then finds no energy result and does nothing, so callback runs once.
                if (result.get() != null) {
                    JBPlotPointContainer ppResult = result.get();
                    // Energy arriving first returns here and leaves completion to the cost
                    // callback. costRequest.result is checked for null because it is assigned only
                    // when costRequest.execute runs; missing or invalid cost points leave the
                    // energy plot without additional points.
                    if (costRequest.getStatus() != AsyncTask.Status.FINISHED) {
                        return;
                    } else if (costRequest.result != null
                            && costRequest.result.get() != null
                            && costRequest.result.get().isValid()) {
                        ppResult.setAdditionalPlotPoints(costRequest.result.get());
                    }
                    ret.complete(ppResult, null);
                    callback.onCompleted(ret);
                } else {
                    ret.complete(null, result.getError());
                    callback.onCompleted(ret);
                }
            }
        });

        costRequest.execute(new AsyncResult.Callback<JBPlotPointContainer>() {
            @Override
            public void onCompleted(AsyncResult<JBPlotPointContainer> result) {
                // A failed cost request is not an error here: the energy plot is still delivered,
                // only without the extra points.
                if (energyRequest.getStatus() == AsyncTask.Status.FINISHED
                        && energyRequest.result.get() != null) {
                    JBPlotPointContainer ppResult = energyRequest.result.get();
                    if (result.get() != null && result.get().isValid()) {
                        ppResult.setAdditionalPlotPoints(result.get());
                    }
                    ret.complete(ppResult, null);
                    callback.onCompleted(ret);
                }
            }
        });

        return ret;
    }

    @Override
    public AsyncResult<JBPlotPointContainer> requestTOPricingPlotPointList(String cellID, AsyncResult.Callback<JBPlotPointContainer> callback) {
        // getTOPricing points for one cell, delivered only through the callback.
        TaskHelper<JBPlotPointContainer> task = new TaskHelper<JBPlotPointContainer>(JBActivityTracker.ACTIVITY_GET_INFO) {
            @Override
            protected JBPlotPointContainer run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.getTOPricing(cellID);
            }

            @Override
            protected boolean done(JBPlotPointContainer result) {
                return true;
            }

            @Override
            protected void notify(Listener listener, JBPlotPointContainer result) {

            }
        };

        return task.execute(callback);
    }

    @Override
    public AsyncResult<String> shareUnitAsync(String txt, AsyncResult.Callback<String> callback) {
        // As in pairing, the returned string becomes the token and goes to the worker, and
        // listeners get onBoxPaired.
        TaskHelper<String> task = new TaskHelper<String>(JBActivityTracker.ACTIVITY_DEFAULT) {
            @Override
            protected String run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.shareDevice(txt);
            }

            @Override
            protected boolean done(String result) {
                mToken = result;
                if (mTransportWorker != null) {
                    mTransportWorker.setToken(mToken);
                }
                return true;
            }

            @Override
            protected void notify(Listener listener, String result) {
                listener.onBoxPaired(outer());
            }
        };

        return task.execute(callback);
    }

    @Override
    public AsyncResult<String> addUnitAsync(String txt, final AsyncResult.Callback<String> callback) {
        // Same token handling as shareUnitAsync, followed by the same info-then-state chain as
        // pairDeviceAsync before the caller's callback, which must not be null.
        TaskHelper<String> task = new TaskHelper<String>(JBActivityTracker.ACTIVITY_DEFAULT) {
            @Override
            protected String run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.addUnit(txt);
            }

            @Override
            protected boolean done(String result) {
                mToken = result;
                if (mTransportWorker != null) {
                    mTransportWorker.setToken(mToken);
                }
                return true;
            }

            @Override
            protected void notify(Listener listener, String result) {
                listener.onBoxPaired(outer());
            }
        };

        return task.execute(new AsyncResult.Callback<String>() {
            @Override
            public void onCompleted(AsyncResult<String> result) {
                requestInfoAsync(new AsyncResult.Callback<JuiceBoxInfo>() {
                    @Override
                    public void onCompleted(AsyncResult<JuiceBoxInfo> infoResult) {
                        requestStateAsync();
                        callback.onCompleted(result);
                    }
                });
            }
        });
    }

    @Override
    public AsyncResult<JSONObject> getProgramSignUpInfoAsync(AsyncResult.Callback<JSONObject> callback) {
        // done returns false, so the sign-up info goes only to the callback.
        TaskHelper<JSONObject> task = new TaskHelper<JSONObject>(JBActivityTracker.ACTIVITY_DEFAULT) {
            @Override
            protected JSONObject run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.getProgramSignUpInfo();
            }

            @Override
            protected boolean done(JSONObject result) {
                return false;
            }

            @Override
            protected void notify(Listener listener, JSONObject result) {
            }
        };

        return task.execute(callback);
    }

    @Override
    public AsyncResult<JSONObject> removeRewardsSignUpInfoAsync(AsyncResult.Callback<JSONObject> callback) {
        TaskHelper<JSONObject> task = new TaskHelper<JSONObject>(JBActivityTracker.ACTIVITY_DEFAULT) {
            @Override
            protected JSONObject run(JBTransport.JuiceBoxWorker worker) throws Exception{
                // Sends this box's ID, which is final, so reading it on the pool thread is stable.
                return worker.removeRewardsSignUpInfo(getId());
            }

            @Override
            protected boolean done(JSONObject result) {
                return true;
            }

            @Override
            protected void notify(Listener listener, JSONObject result) {

            }
        };
        return task.execute(callback);
    }

    @Override
    public AsyncResult<List<JBTariffsCollection>> getUtilitiesListAsync(AsyncResult.Callback<List<JBTariffsCollection>> callback) {
        // The fetched list reaches only the callback; nothing is cached.
        TaskHelper<List<JBTariffsCollection>> task = new TaskHelper<List<JBTariffsCollection>>(JBActivityTracker.ACTIVITY_DEFAULT) {
            @Override
            protected List<JBTariffsCollection> run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.getLocationsTariffs();
            }

            @Override
            protected boolean done(List<JBTariffsCollection> result) {
                return true;
            }

            @Override
            protected void notify(Listener listener, List<JBTariffsCollection> result) {

            }
        };
        return task.execute(callback);
    }

    @Override
    public AsyncResult<Boolean> setTariffAsync(JBUtility utility, JBTariff tariff,  AsyncResult.Callback<Boolean> callback) {
        // After a call that does not throw, info is fetched again so the cached info is refreshed;
        // that fetch is not tracked in mGetInfoResult.
        TaskHelper<Boolean> task = new TaskHelper<Boolean>(JBActivityTracker.ACTIVITY_DEFAULT) {
            @Override
            protected Boolean run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.setTariff(new JBTariffRequest(utility, tariff));
            }

            @Override
            protected boolean done(Boolean result) {
                requestInfoAsync(null);
                return true;
            }

            @Override
            protected void notify(Listener listener, Boolean result) {

            }
        };
        return task.execute(callback);
    }

    @Override
    public AsyncResult<Boolean> setTariffOptimizationInfoAsync(boolean isActivated,  AsyncResult.Callback<Boolean> callback) {
        // Sends the flag and then refreshes info; the cached flag itself changes only when
        // getTariffOptimizationInfoAsync next runs.
        TaskHelper<Boolean> task = new TaskHelper<Boolean>(JBActivityTracker.ACTIVITY_DEFAULT) {
            @Override
            protected Boolean run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.setTariffOptimizationInfo(isActivated);
            }

            @Override
            protected boolean done(Boolean result) {
                requestInfoAsync(null);
                return true;
            }

            @Override
            protected void notify(Listener listener, Boolean result) {

            }
        };
        return task.execute(callback);
    }

    @Override
    public AsyncResult<Boolean> getTariffOptimizationInfoAsync(AsyncResult.Callback<Boolean> callback) {
        // Stores the fetched flag for isTariffOptimizationEnabled and toJSON; requestScheduleAsync
        // starts this after each schedule it keeps. The return value only decides whether the
        // empty notify runs.
        TaskHelper<Boolean> task = new TaskHelper<Boolean>(JBActivityTracker.ACTIVITY_DEFAULT) {
            @Override
            protected Boolean run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.getTariffOptimizationInfo();
            }

            @Override
            protected boolean done(Boolean result) {
                isTariffOptimizationEnabled = result;
                return result;
            }

            @Override
            protected void notify(Listener listener, Boolean result) {

            }
        };
        return task.execute(callback);
    }

    @Override
    public AsyncResult<JSONObject> setProgramSignUpInfoAsync(final SignUpInfo markDoneSignUpInfo, final LinkedList<FileUploadUrl> imageUrlList, AsyncResult.Callback<JSONObject> callback) {
        // Sends the sign-up data together with the image URL list; the response goes only to the
        // callback.
        TaskHelper<JSONObject> task = new TaskHelper<JSONObject>(JBActivityTracker.ACTIVITY_DEFAULT) {
            @Override
            protected JSONObject run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.setProgramSignUpInfo(markDoneSignUpInfo, imageUrlList);
            }

            @Override
            protected boolean done(JSONObject result) {
                return false;
            }

            @Override
            protected void notify(Listener listener, JSONObject result) {
            }
        };

        return task.execute(callback);
    }

    @Override
    public FileUploadUrl getUtilityBillURLSync() throws Exception {
        // Runs on the calling thread outside TaskHelper, so no activity is tracked, mLastError is
        // untouched and listeners hear no errors. getString throws a JSONException if either URL
        // key is missing from the response.
        JSONObject result = mTransportWorker.getUtilityBillURL(getId());
        return new FileUploadUrl(result.getString(UPLOAD_URL_RESULT_KEY), result.getString(DOWNLOAD_URL_RESULT_KEY));
    }

    @Override
    public JSONObject uploadSignUpImageSync(File utilityBillImage, String image_type, ProgressRequestBody.Listener uploadListener) throws Exception {
        // Also runs on the calling thread and passes uploadListener to the worker for progress,
        // with the same lack of tracking as getUtilityBillURLSync.
        return mTransportWorker.sendBillImage(utilityBillImage, image_type, uploadListener);
    }

    @Override
    public AsyncResult<String> requestSharePin(final AsyncResult.Callback<String> callback) {
        // The pin reaches only the callback; the token is not changed.
        TaskHelper<String> task = new TaskHelper<String>(JBActivityTracker.ACTIVITY_DEFAULT) {
            @Override
            protected String run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.getSharePin();
            }

            @Override
            protected boolean done(String result) {
                return true;
            }

            @Override
            protected void notify(Listener listener, String result) {
            }
        };

        return task.execute(callback);
    }

    @Override
    public AsyncResult<Boolean> setInfoAsync(JuiceBoxInfo info, AsyncResult.Callback<Boolean> callback) {
        // done runs only when the worker call did not throw. It sets mMinInfoCount to the
        // tracker's start count for index 1, so info reads that started before are dropped, then
        // fetches info again; returning false leaves listener updates to that fetch.
        TaskHelper<Boolean> task = new TaskHelper<Boolean>(JBActivityTracker.ACTIVITY_SET_INFO) {
            @Override
            protected Boolean run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.setBoxInfo(info);
            }

            @Override
            protected boolean done(Boolean result) {
                mMinInfoCount = mActivitiesTracker.getStartCount(1);
                requestInfoAsync(null);
                return false;
            }

            @Override
            protected void notify(Listener listener, Boolean result) {
            }
        };
        return task.execute(callback);
    }

    /**
     * Called after each state result. It skips while its own last request is pending, fetches at
     * once when no info is cached, keeps the selected car in step with the state, and refetches
     * when the last applied info is at least INFO_UPDATE_TIMEOUT old.
     */
    private void checkAndGetInfo() {
        if ((mGetInfoResult != null) && (!mGetInfoResult.isCompleted())) {
            return;
        }
        if (mBoxInfo == null) {
            mGetInfoResult = requestInfoAsync(null);
            return;
        }
        // Keeps the selected car in the cached info in step with the state's current car, and
        // tells listeners when the two differ; with no state kept yet there is nothing to match.
        if (mBoxState != null && (mBoxInfo.getSelectedCarID() == null
                || !mBoxInfo.getSelectedCarID().equals(mBoxState.currentCarId))) {
            mBoxInfo.setSelectedCarID(mBoxState.currentCarId);
            for (Listener listener : mListeners) {
                listener.onInfoUpdated(this, mBoxInfo);
            }
        }
        // Example: info applied at 1,000,000 ms; at 9,000,000 ms the age is 8,000,000, below
        // 10,800,000, so nothing happens; at 12,000,000 ms the age is 11,000,000 and info is
        // fetched. A negative age also leads to a fetch.
        if (mLastInfoUpdate != 0) {
            long time = SystemClock.elapsedRealtime() - mLastInfoUpdate;
            if (time >= 0 && time < INFO_UPDATE_TIMEOUT) {
                return;
            }
        }
        mGetInfoResult = requestInfoAsync(null);
    }


    //JuiceBox state management

    @Override
    public void setChargingLimit(int limit) {
        // Fire-and-forget form of setChargingLimitAsync.
        setChargingLimitAsync(limit, null);
    }

    @Override
    public JuiceBoxState getState() {
        // Last applied state; null until a poll has succeeded and been kept.
        return mBoxState;
    }

    @Override
    public void setOverride(boolean ovr) {
        setOverrideAsync(ovr, null);
    }

    @Override
    public void setOverride(JuiceBoxOverride request) {
        setOverrideAsync(request, null);
    }

    @Override
    public AsyncResult<Boolean> setOverrideAsync(final boolean ovr, final AsyncResult.Callback<Boolean> callback) {
        // When the worker returns true, the cached override flag is set at once so getState shows
        // it before the next poll. Whether true or false, mMinStateCount then takes the tracker's
        // start count for index 5 and a new poll is requested, so polls that started earlier are
        // dropped by isIgnoreByCount.
        TaskHelper<Boolean> task = new TaskHelper<Boolean>(JBActivityTracker.ACTIVITY_SET_OVERRIDE) {
            @Override
            protected Boolean run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.setOverride(ovr);
            }

            @Override
            protected boolean done(Boolean result) {
                if (result && mBoxState != null) {
                    mBoxState.override = ovr;
                }
                mMinStateCount = mActivitiesTracker.getStartCount(5);
                requestStateAsync();
                return false;
            }

            @Override
            protected void notify(Listener listener, Boolean result) {
            }
        };
        return task.execute(callback);
    }

    @Override
    public AsyncResult<Boolean> setOverrideAsync(final JuiceBoxOverride request, final AsyncResult.Callback<Boolean> callback) {
        TaskHelper<Boolean> task = new TaskHelper<Boolean>(JBActivityTracker.ACTIVITY_SET_OVERRIDE) {
            @Override
            protected Boolean run(JBTransport.JuiceBoxWorker worker) throws Exception {
                // On legacy boxes nothing is sent: a given energy_at_plugin is stored in
                // Compatibility's state map and the step reports true. isLegacy is read here on
                // the pool thread.
                if (isLegacy()) {
                    if (request.energy_at_plugin != null) {
                        Compatibility.INSTANCE
                                .state()
                                .put(Compatibility.ENERGY_AT_PLUGIN, request.energy_at_plugin);
                    }
                    return true;
                } else {
                    return worker.setOverride(request);
                }
            }

            @Override
            protected boolean done(Boolean result) {
                // When the call reported true, request.updateState applies the request to the
                // cached state. Legacy boxes stop here and return true, though the empty notify
                // means listeners hear nothing; other boxes raise mMinStateCount and poll as the
                // boolean overload does.
                if (result && mBoxState != null) {
                    request.updateState(mBoxState);
                }
                if (isLegacy()) {
                    return true;
                }
                mMinStateCount = mActivitiesTracker.getStartCount(5);
                requestStateAsync();
                return false;
            }

            @Override
            protected void notify(Listener listener, Boolean result) {
            }
        };
        return task.execute(callback);
    }

    @Override
    public AsyncResult<Boolean> setChargingLimitAsync(final int limit, final AsyncResult.Callback<Boolean> callback) {
        // Same flow as setOverrideAsync(boolean), writing charge_limit into the cached state when
        // the worker returns true.
        TaskHelper<Boolean> task = new TaskHelper<Boolean>(JBActivityTracker.ACTIVITY_SET_LIMIT) {
            @Override
            protected Boolean run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.setChargingLimit(limit);
            }

            @Override
            protected boolean done(Boolean result) {
                if (result && mBoxState != null) {
                    mBoxState.charge_limit = limit;
                }
                mMinStateCount = mActivitiesTracker.getStartCount(5);
                requestStateAsync();
                return false;
            }

            @Override
            protected void notify(Listener listener, Boolean result) {
            }
        };
        return task.execute(callback);
    }

    /**
     * Starts one state poll, or returns the one already running. A queued poll is cancelled first,
     * and ERROR or NOTOKEN move to CONNECTING while the request runs. The callback below chooses
     * the delay for the next poll and posts it while the box is visible.
     */
    @Override
    public AsyncResult<JuiceBoxState> requestStateAsync() {
        if ((mGetStateResult != null) && (!mGetStateResult.isCompleted())) {
            return mGetStateResult;
        }
        mHandler.removeCallbacks(mGetStateTask);

        // NOTRANSPORT and CONNECTED are left as they are until the result arrives.
        if (getConnectionState() == EConnectionState.ERROR || getConnectionState() == EConnectionState.NOTOKEN) {
            setConnectionState(EConnectionState.CONNECTING);
        }
        TaskHelper<JuiceBoxState> task = new TaskHelper<JuiceBoxState>(JBActivityTracker.ACTIVITY_GET_STATE) {
            @Override
            protected JuiceBoxState run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.getState();
            }

            // While tracker activity 7 or 6 is in progress, fetched state is discarded.
            boolean isIgnoreByActivities() {
                return mActivitiesTracker.checkActivity(7) || mActivitiesTracker.checkActivity(6);
            }

            // True when this poll started no later than the last state write, as recorded in
            // mMinStateCount, so its data may predate that write.
            boolean isIgnoreByCount() {
                return mMinStateCount >= mStartCount;
            }

            @Override
            protected boolean done(JuiceBoxState result) {
                boolean ret = false;
                if (!isIgnoreByActivities()) {
                    if (!isIgnoreByCount()) {
                        mBoxState = result;
                        ret = true;
                    } else {
                        // A poll dropped by count is replaced at once. onPostExecute completes
                        // this poll's result before calling done, which lets the new request start
                        // instead of returning this one.
                        requestStateAsync();
                    }
                }
                // These run after every successful poll, whether or not the state was kept; each
                // decides for itself whether a fetch is due.
                checkAndGetSchedule();
                checkAndGetNotification();
                checkAndGetInfo();
                return ret;
            }

            @Override
            protected void notify(Listener listener, JuiceBoxState result) {
                listener.onStateUpdated(outer(), result);
            }
        };

        // Stored so overlapping calls share the running poll. TaskHelper runs this callback after
        // done, and skips it for ERROR_UPDATE_THE_APP, in which case no next poll is posted.
        return mGetStateResult = task.execute(new AsyncResult.Callback<JuiceBoxState>() {

            @Override
            public void onCompleted(AsyncResult<JuiceBoxState> result) {
                boolean wrongToken = false;
                boolean inTransport = false;
                long timeout = 0;
                // Example with plain errors: the first and second failures retry in 20 s and leave
                // the state unchanged; the third sets ERROR and retries in 35 s. Token and
                // transport errors switch state and wait 3600 s whatever the count.
                if (result.getError() != null) {
                    mErrorsCount++;
                    Exception exception = result.getError();
                    if (exception instanceof JBException) {
                        JBException exceptionJB = (JBException) exception;
                        wrongToken = (exceptionJB.getErrorCode() == JBException.ERROR_INVALID_TOKEN);
                        inTransport = (exceptionJB.getErrorCode() == JBException.ERROR_INVALID_TRANSPORT);
                    }
                    if (wrongToken) {
                        timeout = TOKEN_RETRY_SEC;
                        setConnectionState(EConnectionState.NOTOKEN);
                    } else if (inTransport) {
                        timeout = TOKEN_RETRY_SEC;
                        setConnectionState(EConnectionState.NOTRANSPORT);
                    } else {
                        if (mErrorsCount >= MAX_ERROR_COUNT) {
                            timeout = ERROR_RETRY_SEC;
                            setConnectionState(EConnectionState.ERROR);
                        } else {
                            timeout = STATE_RETRY_SEC;
                        }
                    }
                } else {
                    mErrorsCount = 0;
                    setConnectionState(EConnectionState.CONNECTED);
                    // The box's update_interval is treated as seconds. Values outside 1 to 300,
                    // or no state kept yet, fall back to 10 seconds.
                    timeout = (mBoxState != null) ? mBoxState.update_interval : 0;
                    if (timeout < 1 || timeout > 300) {
                        timeout = 10; //safe fallback
                    }
                }
                // Clears any queued poll so that posting below leaves a single pending one.
                mHandler.removeCallbacks(mGetStateTask);
                if (mVisible) {
                    // timeout is in seconds; an update_interval of 30 becomes a 30,000 ms delay.
                    // The cached state is used even when this poll's own result was dropped.
                    mHandler.postDelayed(mGetStateTask, timeout * 1000);
                } else {
                    // Hidden boxes stop polling here; setVisible(true) starts it again.
                    Log.v(TAG, "Box invisible do not poll " + mBoxID);
                }
            }
        });
    }

    //JuiceBox schedule management

    @Override
    public JuiceBoxSchedule getScheduleCached() {
        return mBoxSchedule;
    }

    @Override
    public AsyncResult<JuiceBoxSchedule> requestScheduleAsync(AsyncResult.Callback<JuiceBoxSchedule> callback) {
        // done keeps the schedule only when tracker activity 4 is not in progress and this read's
        // mStartCount is above mMinScheduleCount; a kept schedule also starts a tariff
        // optimization fetch and is announced through onScheduleUpdated. A dropped one is neither
        // cached nor announced, though the callback still receives it.
        TaskHelper<JuiceBoxSchedule> task = new TaskHelper<JuiceBoxSchedule>(JBActivityTracker.ACTIVITY_GET_SCHEDULE) {

            @Override
            protected JuiceBoxSchedule run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.getSchedule();
            }

            @Override
            protected boolean done(JuiceBoxSchedule result) {
                if (!mActivitiesTracker.checkActivity(4) && mMinScheduleCount < mStartCount) {
                    mBoxSchedule = result;
                    mLastScheduleUpdate = SystemClock.elapsedRealtime();
                    getTariffOptimizationInfoAsync(null);
                    return true;
                }
                return false;
            }

            @Override
            protected void notify(Listener listener, JuiceBoxSchedule result) {
                listener.onScheduleUpdated(outer(), result);
            }
        };
        return task.execute(callback);
    }

    @Override
    public AsyncResult<Boolean> setScheduleAsync(JuiceBoxSchedule value, AsyncResult.Callback<Boolean> callback) {
        final JuiceBoxSchedule schedule = value;
        // When the worker call does not throw, mMinScheduleCount takes the tracker's start count
        // for index 3 so older reads are dropped, and both schedule and info are fetched again;
        // listeners hear of the change through those fetches.
        TaskHelper<Boolean> task = new TaskHelper<Boolean>(JBActivityTracker.ACTIVITY_SET_SCHEDULE) {
            @Override
            protected Boolean run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.setSchedule(schedule);
            }

            @Override
            protected boolean done(Boolean result) {
                mMinScheduleCount = mActivitiesTracker.getStartCount(3);
                requestScheduleAsync(null);
                requestInfoAsync(null);
                return false;
            }

            @Override
            protected void notify(Listener listener, Boolean result) {
            }
        };
        return task.execute(callback);
    }

    @Override
    public NotificationSettingsModel getNotificationCached() {
        return mBoxNotification;
    }

    @Override
    public AsyncResult<NotificationSettingsModel> getNotificationAsync(AsyncResult.Callback<NotificationSettingsModel> callback) {
        // No activity gating: every successful fetch replaces the cache and restarts the 900,000
        // ms window used by checkAndGetNotification.
        TaskHelper<NotificationSettingsModel> task = new TaskHelper<NotificationSettingsModel>(JBActivityTracker.ACTIVITY_DEFAULT) {
            @Override
            protected NotificationSettingsModel run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return worker.getNotification();
            }

            @Override
            protected boolean done(NotificationSettingsModel result) {
                mBoxNotification = result;
                notificationsLastUpdate = SystemClock.elapsedRealtime();
                return true;
            }

            @Override
            protected void notify(Listener listener, NotificationSettingsModel result) {

            }
        };

        return task.execute(callback);
    }

    @Override
    public AsyncResult<Boolean> setNotificationAsync(final NotificationSettingsModel model, AsyncResult.Callback<Boolean> callback) {
        TaskHelper<Boolean> task = new TaskHelper<Boolean>(JBActivityTracker.ACTIVITY_DEFAULT) {
            @Override
            protected Boolean run(JBTransport.JuiceBoxWorker worker) throws Exception{
                // getBoolean throws when "success" is missing or not a boolean, and TaskHelper
                // reports that as an error.
                JSONObject object = worker.setNotification(model);
                return object.getBoolean("success");
            }

            @Override
            protected boolean done(Boolean result) {
                // Runs on any call that did not throw, including a false "success", and fetches
                // the settings again.
                getNotificationAsync(null);
                return true;
            }

            @Override
            protected void notify(Listener listener, Boolean result) {

            }
        };
        return task.execute(callback);
    }

    /**
     * Called after each state poll: skips while its own last request is pending, and fetches once
     * the last applied schedule is at least 900,000 ms old or none has been applied.
     */
    private void checkAndGetSchedule() {
        if ((mGetScheduleResult != null) && (!mGetScheduleResult.isCompleted())) {
            return;
        }
        if (mLastScheduleUpdate != 0) {
            long time = SystemClock.elapsedRealtime() - mLastScheduleUpdate;
            if (time >= 0 && time < SCHEDULE_UPDATE_TIMEOUT) {
                return;
            }
        }
        mGetScheduleResult = requestScheduleAsync(null);
    }

    /**
     * Same timing rule as checkAndGetSchedule, using the schedule timeout with
     * notificationsLastUpdate as the clock.
     */
    private void checkAndGetNotification() {
        if ((mGetNotificationResult != null) && (!mGetNotificationResult.isCompleted())) {
            return;
        }
        if (notificationsLastUpdate != 0) {
            long time = SystemClock.elapsedRealtime() - notificationsLastUpdate;
            if (time >= 0 && time < SCHEDULE_UPDATE_TIMEOUT) {
                return;
            }
        }
        mGetNotificationResult = getNotificationAsync(null);
    }

    @Override
    public AsyncResult<Boolean> selectCarAsync(final JBCar car, AsyncResult.Callback<Boolean> callback) {
        // A null car selects the default car. When the worker returns true, the cached car ID is
        // updated and a follow-up override is sent that sets energy to add to the chosen car's
        // battery size, or to the default car info's, and energy at plugin to zero; that override
        // then refreshes the state. done returns false, so listeners are not told here.
        TaskHelper<Boolean> task = new TaskHelper<Boolean>(JBActivityTracker.ACTIVITY_CHANGE_CAR) {

            @Override
            protected Boolean run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return car == null ? worker.setDefaultCar() : worker.selectCar(car.getmCarId());
            }

            @Override
            protected boolean done(Boolean result) {
                if (result && mBoxState != null) {
                    if (car == null) {
                        mBoxState.currentCarId = null;
                        JuiceBoxOverride override = new JuiceBoxOverride();
                        override.updateState(mBoxState);
                        override.energyToAdd(JBCarInfo.getmDefault().getmBatterySize());
                        override.energyAtPlugin(0);
                        setOverrideAsync(override, null);
                    } else {
                        mBoxState.currentCarId = car.getmCarId();
                        JuiceBoxOverride override = new JuiceBoxOverride();
                        override.updateState(mBoxState);
                        override.energyToAdd(car.getmBatterySize());
                        override.energyAtPlugin(0);
                        setOverrideAsync(override, null);
                    }
                }
                return false;
            }

            @Override
            protected void notify(Listener listener, Boolean result) {
            }
        };
        return task.execute(callback);
    }

    @Override
    public void selectCar(JBCar hash) {
        // Fire-and-forget; a null car selects the default car, as in selectCarAsync.
        selectCarAsync(hash, null);
    }

    @Override
    public void setDefaultCar() {
        selectCarAsync(null, null);
    }

    @Override
    public AsyncResult<Boolean> setGarage(final String garageId, AsyncResult.Callback<Boolean> callback) {
        TaskHelper<Boolean> task = new TaskHelper<Boolean>(JBActivityTracker.ACTIVITY_CHANGE_CAR) {
            @Override
            protected Boolean run(JBTransport.JuiceBoxWorker worker) throws Exception {
                return mTransportWorker.setGarage(garageId);
            }

            @Override
            protected boolean done(Boolean result) {
                // Info is fetched again after a garage call that did not throw.
                requestInfoAsync(null);
                return false;
            }

            @Override
            protected void notify(Listener listener, Boolean result) {
            }
        };
        return task.execute(callback);
    }

    @Override
    public Boolean addCar(JBCarInfo carInfo) throws Exception {
        // Runs on the calling thread and returns true whenever the worker call does not throw.
        mTransportWorker.addCar(carInfo);
        return true;
    }

    @Override
    public void removeCar(String carID) throws Exception {
        // Runs on the calling thread; failures propagate as exceptions.
        mTransportWorker.removeCar(carID);
    }

    @Override
    public Boolean updateCar(JBCarInfo carInfo) throws Exception {
        mTransportWorker.updateCar(carInfo);
        return true;
    }

    @Override
    public AsyncResult<Boolean> addCarAsync(final JBCarInfo value, AsyncResult.Callback<Boolean> callback) {
        TaskHelper<Boolean> task = new TaskHelper<Boolean>(JBActivityTracker.ACTIVITY_CHANGE_CAR) {
            @Override
            protected Boolean run(JBTransport.JuiceBoxWorker worker) throws Exception {
                // Runs addCar on the pool thread; info is then fetched again and listeners hear of
                // the change through that fetch.
                return addCar(value);
            }

            @Override
            protected boolean done(Boolean result) {
                requestInfoAsync(null);
                return false;
            }

            @Override
            protected void notify(Listener listener, Boolean result) {
            }
        };
        return task.execute(callback);
    }

    @Override
    public AsyncResult<Boolean> removeCarAsync(final String value, AsyncResult.Callback<Boolean> callback) {
        TaskHelper<Boolean> task = new TaskHelper<Boolean>(JBActivityTracker.ACTIVITY_CHANGE_CAR) {
            @Override
            protected Boolean run(JBTransport.JuiceBoxWorker worker) throws Exception {
                // Unlike addCarAsync this calls the worker directly, so the result is the worker's
                // own value; info is fetched again afterwards.
                return worker.removeCar(value);
            }

            @Override
            protected boolean done(Boolean result) {
                requestInfoAsync(null);
                return false;
            }

            @Override
            protected void notify(Listener listener, Boolean result) {
                listener.onInfoUpdated(outer(), mBoxInfo);
            }
        };
        return task.execute(callback);
    }

    @Override
    public AsyncResult<Boolean> updateCarAsync(final JBCarInfo carInfo, AsyncResult.Callback<Boolean> callback) {
        TaskHelper<Boolean> task = new TaskHelper<Boolean>(JBActivityTracker.ACTIVITY_CHANGE_CAR) {
            @Override
            protected Boolean run(JBTransport.JuiceBoxWorker worker) throws Exception {
                // Runs updateCar on the pool thread, then fetches info again.
                return updateCar(carInfo);
            }

            @Override
            protected boolean done(Boolean result) {
                requestInfoAsync(null);
                return false;
            }

            @Override
            protected void notify(Listener listener, Boolean result) {
            }
        };
        return task.execute(callback);
    }

    @Override
    public String getRewardsURL(String productName, String URL) {
        // Slashes join every part except URL and device ID, so URL must end with its own
        // separator. Example: URL "base/", device ID "d1", token "t1" and product "p" give
        // "base/d1/t1/p"; a null token appears as "null".
        return String.format("%s%s/%s/%s", URL, mDeviceInfo.id, mToken, productName);
    }

    //helpers for async task handling

    @Override
    public void onActivityChanged() {
        // Forwards the tracker's in-progress bits to every listener.
        for (Listener listener : mListeners) {
            listener.onActivitiesChanged(this, mActivitiesTracker.getActivityInProgressBits());
        }
    }

    /**
     * One instance per request, since an AsyncTask runs once. execute records the activity start,
     * run talks to the worker on a pool thread, and onPostExecute on the main thread completes the
     * result, updates mLastError, calls done only on success, ends the activity, then calls the
     * callback and listeners. Every failure reaches each listener's onError; the subclass notify
     * runs only when done returns true.
     */
    private abstract class TaskHelper<V> extends AsyncTask<Void, Void, Void> {
        private final int mActivityIndex;
        /**
         * Package-visible so requestEnergyAndPricePlot can read a sibling task's result.
         */
        AsyncResult<V> result;
        AsyncResult.Callback<V> callback;
        private V v;
        /**
         * Error code of a JBException, passed to result.complete; stays null for other errors.
         */
        private Integer code;
        private Exception e;

        /**
         * Count returned by startActivity; get tasks compare it with the mMin*Count fields to drop
         * stale reads.
         */
        public long mStartCount;

        public TaskHelper(int activityIndex) {
            mActivityIndex = activityIndex;
        }

        /**
         * Runs on a pool thread; its return value or exception becomes the task's result.
         */
        protected abstract V run(JBTransport.JuiceBoxWorker worker) throws Exception;

        /**
         * Runs on the main thread, only when run did not throw; the return value decides whether
         * listeners receive notify.
         */
        protected abstract boolean done(V result);

        protected abstract void notify(Listener listener, V result);

        protected JuiceBoxImpl outer() {
            return JuiceBoxImpl.this;
        }

        /**
         * The activity is started before scheduling so the tracker shows it at once.
         * THREAD_POOL_EXECUTOR lets tasks run in parallel rather than one after another. If
         * scheduling throws, onPostExecute runs right here, so the caller gets back a completed
         * result holding the error and the activity is ended.
         */
        public AsyncResult<V> execute(AsyncResult.Callback<V> cb) {
            this.result = new AsyncResult<V>();
            this.callback = cb;
            mStartCount = mActivitiesTracker.startActivity(mActivityIndex);
            try {
                this.executeOnExecutor(THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                this.e = e;
                onPostExecute(null);
            }
            return this.result;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The field is read once, so a worker swapped by changeTransport during this run
                // does not affect it.
                JBTransport.JuiceBoxWorker worker = mTransportWorker;
                if (worker == null) {
                    // no transport available for this box
                    throw new JBException(JBException.ERROR_INVALID_TRANSPORT, null, null);
                }
                v = run(worker);
            } catch (JBException e1) {
                e = e1;
                code = e1.getErrorCode();
            } catch (Exception e1) {
                e = e1;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            // Completed before done and the callback run, so both see the final result.
            result.complete(v, e, code);
            boolean notify = false;
            if (e != null) {
                mLastError = e;
                if (e instanceof JBException) {
                    code = ((JBException) e).getErrorCode();
                }
                notify = true;
            } else {
                mLastError = null;
                notify = done(v);
            }

            // Ended before the callback and listeners run, so they see the tracker without this
            // activity.
            mActivitiesTracker.endActivity(mActivityIndex);

            if (callback != null) {
                // ERROR_UPDATE_THE_APP failures skip the caller's callback but still reach
                // listeners through onError.
                if (!(e instanceof JBException) || ((JBException) e).getErrorCode() != JBException.ERROR_UPDATE_THE_APP) {
                    callback.onCompleted(result);
                }
            }
            if (notify) {
                for (Listener listener : mListeners) {
                    if (e != null) {
                        listener.onError(outer(), e);
                    } else {
                        notify(listener, v);
                    }
                }
            }
        }
    }

    /**
     * Ignores the current transport and null. A switch builds a fresh worker with the current
     * token and fetches info, schedule and state over it; the state fetch returns the running poll
     * if one is in flight.
     */
    private void changeTransport(JBTransport transport) {
        if (mTransport == transport) {
            return;
        }
        if (transport == null) {
            return;
        }
        mTransport = transport;
        mTransportWorker = mTransport.createWorker(getId(), mDeviceInfo);
        mTransportWorker.setToken(mToken);
        requestInfoAsync(null);
        requestScheduleAsync(null);
        requestStateAsync();
    }

    private void findBestTransport(JuiceBoxManager manager) {
        // On error the current transport stays; the check result is not used here.
        manager.locateBox(getId(), new JuiceBoxManager.LocateBoxCallback() {
            @Override
            public void onLocateBoxResult(Throwable error, JBTransport bestTransport, JuiceBoxCheckResult check) {
                if (error == null) {
                    changeTransport(bestTransport);
                }
            }
        });
    }

    @Override
    public boolean isEmulator() {
        // Example: a 9-character ID starting with "3737", such as "373700001", counts; "37370001",
        // with 8 characters, does not.
        return getId() != null && getId().startsWith("3737") && getId().length() == 9;
    }


    @Override
    public BoxType getType() {
        return BoxTypeUtil.getTypeFromID(mBoxID);
    }

    @Override
    public boolean isRestrictionExists() {
        // False when info or its restrictions are not cached.
        return getInfoCached() != null && getInfoCached().getRestrictions() != null && getInfoCached().getRestrictions().isRestrictionExists();
    }

    @Override
    public void setEnergyToAdd(float energyToAdd) {
        // Only the local value changes; toJSON persists it.
        this.mSavedEnergyToAdd = energyToAdd;
    }

    @Override
    public float getSavedEnergyToAdd() {
        return mSavedEnergyToAdd;
    }

    public JBTransport.JuiceBoxWorker getmTransportWorker() {
        // Null when the box was built without a transport.
        return mTransportWorker;
    }

    @Override
    public boolean isPhaseSelectionAllowed() {
        // Allowed for EU boxes and for IDs that isEmulator accepts.
        return getType() == BoxType.JUICE_BOX_EU ||  isEmulator();
    }

    @Override
    public boolean isTariffOptimizationEnabled() {
        // A cached schedule with tou_enabled makes this false whatever the fetched flag says.
        if (mBoxSchedule != null && mBoxSchedule.tou_enabled) {
            return false;
        }
        return this.isTariffOptimizationEnabled;
    }
}
