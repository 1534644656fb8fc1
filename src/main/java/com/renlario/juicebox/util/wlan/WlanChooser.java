/*
 * Finds a nearby JuiceBox or JuiceNet hotspot by Wi-Fi scan and asks the platform to join it.
 * startConnectingToJuiceBox registers a WifiReceiver for scan results, turns Wi-Fi on if needed
 * and starts a scan. When results arrive, onWiFiListScanned unregisters the receiver and tries
 * each SSID that matches the name pattern through connectToWlan(ScanResult). If none connects, it
 * schedules a rescan with the same receiver until the retry limit is reached, then reports failure
 * to the WiFiConnectionListener. stopConnection cancels a pending rescan and unregisters the
 * receiver.
 */
package com.renlario.juicebox.util.wlan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import com.renlario.juicebox.data.R;
import com.renlario.juicebox.util.FileLogger;

import java.util.List;
import java.util.regex.Pattern;

public class WlanChooser {
    public static final String TRYING_TO_CONNECT_MSG = "Trying to connect to the JuiceNet - ";
    public static final String DEVICE_NOT_FOUND_IN_WLAN_LIST_MSG = "JuiceNet device not found in the WLAN list";

    private Context mContext;
    private WifiManager mainWifi;
    private WifiReceiver receiverWifi;
    private WiFiSearchListener wifiSearchListener;

    /**
     * Used as the WPA pre-shared key for any matching hotspot whose capabilities look secured; it
     * is wrapped in quotes before use.
     */
    private static final String password = "GoElectric";

    private WiFiConnectionListener mListener;
    private CountDownTimer retryTimer;
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * getMaxRetryCount picks this limit below Lollipop and MAX_RETRY_COUNT otherwise.
     */
    private static final int MAX_LOW_ANDROID_RETRY_COUNT = 10;
    /**
     * Its arguments are, in order, a prefix, the ScanResult and a reason, as filled in by
     * createErrorLogString.
     */
    public static final String CONNECT_ERROR_LOG_FORMAT = "%s can't connect to the \"%s\" box. Reason: %s";

    /**
     * Counts the rescans already started. It is shared across every scan this instance makes and
     * is raised only in the retry timer's onFinish.
     */
    int retryCount = 0;

    /**
     * It is applied with matches(), so the whole SSID must fit: "JuiceBox-1aF" and "Juicenet-0B2"
     * match, but "JuiceBox-1aF2" does not.
     */
    public static final Pattern juiceboxWlanNamePattern =
            Pattern.compile("Juice([Bb]ox|[Nn]et)-[0-9a-fA-F]{3}");

    private final Handler handler = new Handler();


    /**
     * Initialization.
     */
    public WlanChooser(Context applicationContext, WiFiSearchListener wifiSearchListener) {
        mContext = applicationContext;
        mainWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        this.wifiSearchListener = wifiSearchListener;
    }

    /**
     * Start connection process.
     */
    public void startConnectingToJuiceBox(WiFiConnectionListener listener) {
        // The listener is kept in a field because scan results arrive later, on the receiver's
        // callback.
        mListener = listener;
        mainWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // set up new BroadcastReceiver.
        receiverWifi = new WifiReceiver();
        // The receiver is registered before startScan so that the results broadcast of this scan
        // can't be missed.
        mContext.registerReceiver(receiverWifi, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        // enable Wi-Fi in case has been disabled
        if (!mainWifi.isWifiEnabled()) {
            mainWifi.setWifiEnabled(true);
        }
        // The result of startScan is ignored; the flow continues only when a
        // SCAN_RESULTS_AVAILABLE_ACTION broadcast reaches WifiReceiver.
        mainWifi.startScan();
        FileLogger.infoWiConnect("Requesting the available WiFi list");
    }

    /**
     * Stop connection process.
     */
    public void stopConnection() {
        // A rescan still waiting would register the receiver again.
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        try {
            // Unregistering a receiver that is not registered throws, for example after
            // onWiFiListScanned has already removed it, so the exception is caught to let stop be
            // called at any point.
            mContext.unregisterReceiver(receiverWifi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getMaxRetryCount() {
        // Returns 10 on pre-Lollipop devices and 3 on the rest.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? MAX_LOW_ANDROID_RETRY_COUNT : MAX_RETRY_COUNT;
    }


    /**
     * A custom BroadcastReceiver receiver class.
     */
    class WifiReceiver extends BroadcastReceiver {
        // This method call when number of WiFi hotspots reported.
        @Override
        public void onReceive(Context c, Intent intent) {
            List<ScanResult> wifiList;
            try {
                // A SecurityException is reported with its own message; any other failure uses the
                // generic cannot-connect message. Both end the attempt without retrying.
                wifiList = mainWifi.getScanResults();
                Log.d("WiConnect ", wifiList.toString());
                FileLogger.infoWiConnect(" found WLANs: " + wifiList.toString());
            } catch (SecurityException e) {
                FileLogger.logWiConnect(e.getMessage());
                mListener.onFailedToConnect(c.getString(R.string.wlan_chooser_cant_connect_to_jb));
                return;
            } catch (Exception e) {
                FileLogger.logWiConnect(e.getMessage());
                mListener.onFailedToConnect(c.getString(R.string.wifi_setup_cant_connect_to_jb));
                return;
            }

            onWiFiListScanned(wifiList);
        }
    }

    /**
     * Callback method that called when WLANs get scanned.
     *
     * @param wifiList - List of scanned WLANs.
     */
    private void onWiFiListScanned(List<ScanResult> wifiList) {
        try {
            // The receiver is removed before connecting so later scan broadcasts don't start a
            // second pass while this one is connecting or waiting; the retry timer registers it
            // again.
            mContext.unregisterReceiver(receiverWifi);
        } catch (Exception e) {
            Log.e("Unregistering fail", e.getLocalizedMessage());
        }
        boolean foundOne = false;
        for (ScanResult device : wifiList) {
            if (juiceboxWlanNamePattern.matcher(device.SSID).matches()) {
                foundOne = true;
                FileLogger.infoWiConnect("Found the hotspot:" + device.SSID);

                // The first matching hotspot whose connect request succeeds ends the search.
                // Matching hotspots later in the list are tried only if earlier ones fail.
                if (connectToWlan(device)) {
                    onWiFiFound();
                    Log.d("WiConnect ", TRYING_TO_CONNECT_MSG + device.SSID);
                    return;
                }
            }
        }

        Log.d("WiConnect ", DEVICE_NOT_FOUND_IN_WLAN_LIST_MSG);
        FileLogger.warnWiConnect(DEVICE_NOT_FOUND_IN_WLAN_LIST_MSG);
        // With a limit of 3, scans run at retryCount 0, 1, 2 and 3. The check fails only after the
        // fourth scan, so failure is reported after four scans in all.
        if (retryCount < getMaxRetryCount()) {
            // A single 2000 ms delay before the rescan; onTick does nothing, so the 1100 ms
            // interval has no effect.
            retryTimer = new CountDownTimer(2000, 1100) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    retryCount++;
                    mContext.registerReceiver(receiverWifi, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
                    mainWifi.startScan();
                    FileLogger.infoWiConnect("Retrying... Requesting the available WiFi list");
                    mListener.onRetrying();
                }
            }.start();
        } else {
            // foundOne tells apart the case where a matching hotspot was seen but joining it
            // failed from the case where none was seen at all.
            if (foundOne) {
                mListener.onFailedToConnect(mContext.getString(R.string.wifi_setup_cant_connect_to_jb));
            } else {
                mListener.onFailedToConnect(mContext.getString(R.string.cant_find_jn_device_message));
            }
        }
    }

    private void onWiFiFound() {
        if (wifiSearchListener != null) {
            wifiSearchListener.onFound();
        }
    }

    /**
     * The platform's capabilities string looks like "[WPA2-PSK-CCMP][ESS]", which contains "PSK"
     * and so counts as secure. A string with none of the three tokens counts as open.
     */
    static boolean isWLANSecure(ScanResult scanResult) {
        String security = scanResult.capabilities;
        return security.contains("WEP") || security.contains("PSK") || security.contains("EAP");
    }

    /**
     * Connect to the Wlan using founded SSID
     *
     * @param device found wlan
     * @return true if status of the connect is ok, false otherwise
     */
    private boolean connectToWlan(ScanResult device) {
        WifiConfiguration wfc = new WifiConfiguration();
        // The platform expects an ASCII SSID in double quotes; saved configurations are compared
        // in this quoted form below.
        wfc.SSID = String.format("\"%s\"", device.SSID);

        // TODO: support WEP-secured
        if (isWLANSecure(device)) {
            wfc.preSharedKey = String.format("\"%s\"", password);
        } else {
            wfc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }

        // A null list ends the attempt with false, and onWiFiListScanned then moves to the next
        // matching hotspot.
        List<WifiConfiguration> wifiConfigList = mainWifi.getConfiguredNetworks();
        if (wifiConfigList == null) {
            String errorLog = createErrorLogString(device, "Empty WiFiConfig list");
            FileLogger.warnWiConnect(errorLog);
            Log.d("", errorLog);
            return false;
        }

        // If a saved configuration already has this SSID, it is reused as stored, and the freshly
        // built wfc with its key is discarded.
        for (WifiConfiguration i : wifiConfigList) {
            if (i.SSID != null && i.SSID.equals(wfc.SSID)) {
                mainWifi.disconnect();
                // Passing true enables this network and disables the others, so reconnect picks
                // it. The value returned means the request was accepted, not that the device has
                // joined.
                mainWifi.enableNetwork(i.networkId, true);
                boolean isReconnected = mainWifi.reconnect();
                logConnectionResult(isReconnected, device, i);
                return isReconnected;
            }
        }

        // addNetwork returns -1 when it fails; no saved entry has that id, so the search below
        // falls through to the error log.
        int res = mainWifi.addNetwork(wfc);

        // The list is read again so it includes the network that was just added, which is then
        // found by its new id.
        wifiConfigList = mainWifi.getConfiguredNetworks();
        for (WifiConfiguration i : wifiConfigList) {
            if (i.networkId == res) {
                mainWifi.disconnect();
                mainWifi.enableNetwork(i.networkId, true);
                boolean isReconnected = mainWifi.reconnect();
                logConnectionResult(isReconnected, device, i);
                return isReconnected;
            }
        }
        String errorLog = createErrorLogString(device, "No Wlan with such NetworkID(" + res + "). " + wifiConfigList.toString());
        FileLogger.warnWiConnect(errorLog);
        Log.d("", errorLog);
        return false;
    }

    private void logConnectionResult(boolean isReconnected, ScanResult device, WifiConfiguration i) {
        if (!isReconnected) {
            String errorLog = createErrorLogString(device, "can't reconnect to the hotspot. Add network res: " + i.SSID + "netId: " + i.networkId);
            FileLogger.warnWiConnect(errorLog);
            Log.d("", errorLog);
        } else {
            String infoLog = "Start connecting to the hotspot: " + device.SSID;
            FileLogger.infoWiConnect(infoLog);
            Log.d("WiConnect ", infoLog);
        }
    }

    private String createErrorLogString(ScanResult device, String reason) {
        // The ScanResult is formatted through its toString, so the log holds the whole scan entry,
        // not only the SSID.
        return String.format(CONNECT_ERROR_LOG_FORMAT, "WiConnect error: ", device, reason);
    }

    public void disconnectFromCurentWLAN() {
        mainWifi.disconnect();
    }

    /**
     * Unlike the private overload, this only joins a network already saved on the device and adds
     * nothing. It gives no result: it returns silently when nothing matches and stops at the first
     * reconnect that succeeds.
     */
    public void connectToWlan(String ssid) {
        //Get wifi configuration list
        List<WifiConfiguration> wifiConfigList = mainWifi.getConfiguredNetworks();
        if (wifiConfigList == null) {
            return;
        }

        for (WifiConfiguration i : wifiConfigList) {
            // Saved SSIDs are stored in quotes, so the plain ssid argument is quoted before
            // comparing.
            if (i.SSID != null && i.SSID.equals(String.format("\"%s\"", ssid))) {
                mainWifi.disconnect();
                mainWifi.enableNetwork(i.networkId, true);
                boolean isReconnected = mainWifi.reconnect();
                if (isReconnected) {
                    return;
                }
            }
        }
    }

    public static Pattern getJuiceboxWlanNamePattern() {
        return juiceboxWlanNamePattern;
    }
}
