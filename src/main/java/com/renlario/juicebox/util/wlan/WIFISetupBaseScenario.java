/*
 * Moves the phone onto the device's network during setup and back off it afterwards. startWiFiScan
 * remembers the current SSID, then starts a WlanObserver countdown that polls WlanSetupUtil for a
 * connection, and a WlanChooser that makes the connection attempt. Both report to a wrapper
 * listener built by createWiFiListener. On success the wrapper stops both and, on Android 5.0 and
 * later, waits for a WiFi network callback that binds the process to that network before telling
 * the caller. The chooser, wrapper and observer are static, so all instances share one active
 * search. unregisterSocket undoes the binding and rejoins the remembered WLAN.
 */
package com.renlario.juicebox.util.wlan;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;

import com.renlario.juicebox.BaseJuiceBoxApp;
import com.renlario.juicebox.data.R;
import com.renlario.juicebox.util.FileLogger;

public abstract class WIFISetupBaseScenario implements WiFiSearchListener {
    /**
     * Length of each WlanObserver countdown in milliseconds; getWaitPeriod returns this value.
     */
    public static final int DEFAULT_WAIT_PERIOD = 20000;	// 20s
    public static final int BETA_WAIT_PERIOD = 40000;	// 40s

    /**
     * SSID to rejoin after setup; an empty value means nothing is rejoined. It is captured at
     * construction and refreshed by startWiFiScan.
     */
    private String oldWlanSSID = "";

    /**
     * These three fields are static, so every instance shares them, and starting a scan on one
     * instance replaces another instance's chooser, wrapper and observer.
     */
    private static WlanChooser chooser;
    private static WiFiConnectionListener wiFiListener;
    private static WlanObserver wlanObserver;

    /**
     * Optional injected utility; when it is null, the private getter falls back to the shared
     * singleton.
     */
    private WlanSetupUtil wlanSetupUtil;
    /**
     * Countdown guarding registerSocket's network callback. It is null before any registration,
     * after the timeout fires, and after onAvailable has consumed it.
     */
    CountDownTimer timer;

    /**
     * Records the network in use before setup so that reconnectToOldWlan can return to it.
     */
    protected WIFISetupBaseScenario() {
        oldWlanSSID = getCurrentSSID();
    }

    /**
     * Returns the name of the WLAN, which is used at the moment
     **/
    public String getCurrentSSID() {
        String result = "";
        // Any failure is logged and yields an empty SSID, which later makes reconnectToOldWlan
        // skip the rejoin.
        try {
            result = WlanSetupUtil.getInstance(getContext()).getCurrentSSID();
            FileLogger.infoWiConnect("User connected to the \"" + result + " when WiFi setup started");
        } catch (Exception e) {
            FileLogger.warnWiConnect("Can't get current WiFi name. " + e.getMessage());
        }
        return result;
    }

    /**
     * Always returns the singleton for the given context and ignores any utility set through
     * setWlanSetupUtil.
     */
    protected WlanSetupUtil getWlanSetupUtil(Context context) {
        return WlanSetupUtil.getInstance(context);
    }

    public void setWlanSetupUtil(WlanSetupUtil wlanSetupUtil) {
        this.wlanSetupUtil = wlanSetupUtil;
    }

    /**
     * An injected utility takes precedence over the singleton.
     */
    private WlanSetupUtil getWlanSetupUtil() {
        if (wlanSetupUtil != null) {
            return wlanSetupUtil;
        }
        return WlanSetupUtil.getInstance(getContext());
    }

    /**
     * Completely stopping the search of the JuiceBox
     */
    public void cancel() {
        // Stops both halves of a search: the chooser's attempt and the observer countdown. Either
        // may still be null before the first scan.
        if(chooser != null){
            chooser.stopConnection();
        }
        if(wlanObserver != null){
            try {
                wlanObserver.cancel();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Disconnects first when the utility reports a connection. With an empty remembered SSID it
     * stops after that disconnect.
     */
    private void reconnectToOldWlan() {
        WlanChooser wlanChooser = new WlanChooser(getContext(), this);
        if (getWlanSetupUtil().isConnected()) {
            wlanChooser.disconnectFromCurentWLAN();
        }
        if (oldWlanSSID.isEmpty()) {
            return;
        }
        wlanChooser.connectToWlan(oldWlanSSID);
    }

    /**
     * Releases the process binding before rejoining the old WLAN, so traffic is no longer forced
     * onto the setup network. Failures are only printed.
     */
    public void unregisterSocket() {
        try {
            unbindTheNetwork();
            reconnectToOldWlan();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    private void unbindTheNetwork() {
        // API 23+ uses bindProcessToNetwork and API 21-22 the older static call. Below 21 no
        // binding was made, so nothing is undone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager cm = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            cm.bindProcessToNetwork(null);            
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
    }
    
    public void startWiFiScan(WiFiConnectionListener _wiFiListener){
        // The remembered SSID is refreshed only when not already connected, so a rescan started
        // while connected keeps the SSID captured earlier.
        if (!getWlanSetupUtil().isConnected()) {
            oldWlanSSID = getCurrentSSID();
        }
        chooser = new WlanChooser(getContext(), this);
        wiFiListener = createWiFiListener(_wiFiListener);
        // The observer starts before the chooser so that its countdown covers the whole connection
        // attempt.
        wlanObserver = new WlanObserver(wiFiListener);
        wlanObserver.start();
        chooser.startConnectingToJuiceBox(wiFiListener);
    }

    public void reStartWiFiScan(WiFiConnectionListener _wiFiListener){
        // Stops the previous chooser before startWiFiScan replaces it.
        if(chooser != null){
            chooser.stopConnection();
        }
        startWiFiScan(_wiFiListener);
    }

    /**
     * Wraps the caller's listener so that every outcome first stops the running search. Retries
     * are handled here and never reach the caller.
     */
    public WiFiConnectionListener createWiFiListener(final WiFiConnectionListener listener){
        return new WiFiConnectionListener() {
            @Override
            public void onConnected() {
                cancel();
                // On API 21+, success is deferred until registerSocket has bound the process to a
                // WiFi network; older versions report it at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    registerSocket(listener);
                }else{
                    listener.onConnected();
                }
            }
            @Override
            public void onFailedToConnect(String message) {
                cancel();
                listener.onFailedToConnect(message);
            }

            @Override
            public void onRetrying() {
                // A retry restarts the observer with a full wait period, using the static wrapper,
                // which is whichever was assigned last.
                if(wlanObserver != null){
                    wlanObserver.cancel();
                }
                wlanObserver = new WlanObserver(wiFiListener);
                wlanObserver.start();
            }
        };
    }

    /**
     * Waits up to 15 s for Android to report an available WiFi network, binds the process to it,
     * then reports success on the main thread; otherwise it reports failure. Exceptions raised
     * while setting this up go to logException.
     */
    private void registerSocket(final WiFiConnectionListener listener){
        try {
            final ConnectivityManager connection_manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // NetworkCallback methods run off the main thread, so results reach the listener
            // through this handler.
            final Handler mainHandler = new Handler(getContext().getMainLooper());

            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

            final ConnectivityManager.NetworkCallback netCB = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(final Network network) {
                    // A null timer means the timeout already fired or an earlier onAvailable
                    // handled the request, so this late event is dropped and any binding is
                    // undone.
                    if (timer == null) {
                        unbindTheNetwork();
                        unregister();
                        return;
                    }
                    // Clearing the timer sends any later onAvailable call into the branch above.
                    timer.cancel();
                    timer = null;

                    String currentWlan = "UNKNOWN";
                    
                    try {
                        currentWlan = getWlanSetupUtil().getCurrentSSID();
                    } catch (Exception ignore){}

                    boolean isConnectedTo = getWlanSetupUtil().isConnected();

                    // The network came up, but the setup utility reports no connection, so the
                    // attempt fails instead of binding.
                    if (!isConnectedTo) {
                        FileLogger.logWiConnect("Connected to another WLAN - " + currentWlan);
                        listener.onFailedToConnect("Can't connect");
                        unregister();
                        return;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Clearing first and then binding replaces any earlier binding with this
                        // network.
                        connection_manager.bindProcessToNetwork(null);
                        connection_manager.bindProcessToNetwork(network);
                    } else {
                        ConnectivityManager.setProcessDefaultNetwork(null);
                        ConnectivityManager.setProcessDefaultNetwork(network);
                    }
                    FileLogger.infoWiConnect("Binded network - " + currentWlan);
                    // The binding stays; a later event must not unbind it mid-setup.
                    unregister();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConnected();
                        }
                    });
                }

                private void unregister(){                    
                    try {
                        connection_manager.unregisterNetworkCallback(this);
                    } catch (Exception ignore){}
                }
            };

            // A 15 s limit with 5 s ticks that do nothing. It is started before the callback is
            // registered so that an immediate onAvailable finds a non-null timer.
            timer = new CountDownTimer(15000, 5000) {

                public void onTick(long millisUntilFinished) {

                }
                public void onFinish() {
                    // Nulling the timer first makes any onAvailable that still arrives drop out.
                    timer = null;
                    FileLogger.warnWiConnect("Not connected to Wlan during 15sec, after performing reconnect");
                    try {
                        connection_manager.unregisterNetworkCallback(netCB);
                    } catch (Exception ignore){}

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailedToConnect(BaseJuiceBoxApp.getInstance().getString(R.string.wifi_setup_cant_connect));
                        }
                    });
                }
            }.start();
            
            connection_manager.registerNetworkCallback(builder.build(), netCB);
        } catch (Exception e){
            logException(e);
        }
    }
    
    /**
     * Every context lookup goes to the application singleton, which also lets static members use
     * it.
     */
    private static BaseJuiceBoxApp getContext() {
        return BaseJuiceBoxApp.getInstance();
    }

    public String getOldWlanSSID() {
        return oldWlanSSID;
    }

    /**
     * Starts only the observer countdown, without a chooser connection attempt.
     */
    public void startObserver(WiFiConnectionListener _wiFiListener) {
        wiFiListener = createWiFiListener(_wiFiListener);
        wlanObserver = new WlanObserver(wiFiListener);
        wlanObserver.start();
    }

    /**
     * Gives the search a fresh full wait period once the network is found, and flags the old
     * observer canceled so that a tick already queued is ignored. It needs a prior startWiFiScan
     * or startObserver.
     */
    public void wifiFound() {
        wlanObserver.cancel();
        wlanObserver.isCanceled = true;
        wlanObserver = new WlanObserver(wiFiListener);
        wlanObserver.start();
    }    

    @Override
    public void onFound() {
        wifiFound();
    }
    
    /**
     * Polls every 500 ms for getWaitPeriod() ms, which is 40 polls at the 20 s default, and
     * reports the first connection or the timeout at most once.
     */
    private class WlanObserver extends CountDownTimer {
        private boolean isCanceled = false;
        private final WiFiConnectionListener mListener;

        public WlanObserver(WiFiConnectionListener listener) {
            super(getWaitPeriod(), 500);
            mListener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // isCanceled guards against a tick delivered after cancel().
            if(isCanceled) return;
            if (getWlanSetupUtil().isConnected()) {
                mListener.onConnected();
                isCanceled = true;
                cancel();
            }
        }

        @Override
        public void onFinish() {
            if(isCanceled) return;
            FileLogger.warnWiConnect("WiFi timer is out. Still didn't connect to hotspot");
            // Without the application instance no message text can be loaded, so null is passed.
            if (BaseJuiceBoxApp.getInstance() == null) {
                mListener.onFailedToConnect(null);
            } else {
                mListener.onFailedToConnect(BaseJuiceBoxApp.getInstance().getString(R.string.wifi_setup_cant_connect_to_jb));
            }

        }
    }
    
    /**
     * Starts the manual setup from the given activity.
     */
    protected abstract void startManualSetup(Activity activity);

    /**
     * Receives exceptions raised while registerSocket sets up its network callback.
     */
    protected abstract void logException(Exception e);
    
    /**
     * Fixed at DEFAULT_WAIT_PERIOD, 20 s.
     */
    private static long getWaitPeriod(){
        return DEFAULT_WAIT_PERIOD;
    }
}
