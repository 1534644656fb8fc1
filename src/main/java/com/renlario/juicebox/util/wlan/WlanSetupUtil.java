/*
 * Queues device requests and runs them one at a time on a single background keeper thread, posting
 * results or error messages to a WlanSetupCallback through a Handler tied to the thread that first
 * built the singleton. While the queue is idle the keeper polls every 200 ms, and once more than 5
 * s have passed since the last request or check it tests whether the phone's current SSID still
 * matches the device network pattern, telling the listener, when one is set, and then stopping
 * itself if not. Callers get the instance with getInstance(Context), set a listener and call
 * startSetup before queued work runs; kill tears everything down.
 */
package com.renlario.juicebox.util.wlan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renlario.juicebox.util.FileLogger;
import io.github.g00fy2.versioncompare.Version;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WlanSetupUtil {
    /**
     * Receives disconnect notices; while null, a lost connection is neither reported nor stops the
     * keeper.
     */
    private SetupStatusListener mListener;
    /**
     * Wall-clock millis of the last finished queued request or connectivity check; the keeper
     * measures idle time from it.
     */
    private long lastRequestTime = 0;
    /**
     * Idle time in ms after which the keeper checks the connection.
     */
    private static final int REQUEST_DELAY = 5000;
    /**
     * Sleep in ms between queue polls while the queue is empty.
     */
    private static final int KEEPER_DELAY = 200;

    /**
     * Pending requests in FIFO order, except that selectWlan inserts at the head. A synchronized
     * list locks on itself, and runTaskFromDeque runs each request while holding that lock, so a
     * thread adding a request waits until the running one finishes.
     */
    private final List<Runnable> requestDeque = Collections.synchronizedList(new LinkedList<Runnable>());
    /**
     * Static, so one keeper reference is shared across instances; startSetup replaces it, and kill
     * and stopSetup interrupt it.
     */
    private static Thread connectionKeeper;
    private static WlanSetupUtil mInstance;
    private ConnectivityManager connectivityManager;
    private WifiManager wifiManager;
    private Handler handler;
    public static final String CANT_GET_SSID_MSG = "Can't get current SSID. ";
    /**
     * Static and read only by kill, which calls its unregisterSocket.
     */
    private static WIFISetupBaseScenario wifiSetupBaseScenario;

    protected WlanSetupUtil(Context context) {

        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // new Handler() binds to the Looper of the constructing thread, so every callback and
        // listener notice runs there; building the instance on a thread without a Looper throws.
        this.handler = new Handler();
    }

    public static WlanSetupUtil getInstance(Context context) {
        if (mInstance == null)
            mInstance = new WlanSetupUtil(context);
        // The managers are refreshed from each caller's context, but the handler and queue stay
        // those of the first creation.
        mInstance.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mInstance.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return mInstance;
    }

    public void setListener(SetupStatusListener mListener) {
        this.mListener = mListener;
    }

    public void startSetup() {
        // An already interrupted keeper is left alone; a live one is interrupted, though any
        // request it is running still finishes before that thread ends.
        if (connectionKeeper != null && !connectionKeeper.isInterrupted()) {
            connectionKeeper.interrupt();
            connectionKeeper = null;
        }
        // Requests added before startSetup wait in the list and run once this keeper starts.
        initKeeper();
        connectionKeeper.start();
    }

    public static void setWifiSetupBaseScenario(WIFISetupBaseScenario scenario) {
        wifiSetupBaseScenario = scenario;
    }

    private void initKeeper() {
        connectionKeeper = new Thread() {
            @Override
            public void run() {
                try {
                    // Each pass runs at most one request; after a request it loops straight back
                    // without sleeping, so a full queue drains without delay.
                    while (!this.isInterrupted()) {
                        if (runTaskFromDeque())
                            continue;
                        // Interrupting the keeper while it sleeps throws here and ends run through
                        // the catch below.
                        sleep(KEEPER_DELAY);
                        if (runTaskFromDeque())
                            continue;
                        // Example: a request finishes at t=0, later polls find nothing every ~200
                        // ms, and the first poll after t=5000 runs the SSID check; resetting the
                        // time spaces further checks about 5 s apart.
                        if (new Date().getTime() - lastRequestTime > REQUEST_DELAY) {
                            if (!isConnected()) {
                                notifyLostConnection();
                            }
                            lastRequestTime = System.currentTimeMillis();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();

                }
            }
        };
    }


    private void requestVersion() {
        requestVersion(0);
    }

    public void getWlans(final WlanSetupCallback callback) {
        Runnable request = new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                // loadWlans returns a raw ArrayList, hence the unchecked suppression; both
                // outcomes are posted to the handler.
                final ArrayList list;
                try {
                    list = WiConnectUtil.loadWlans();
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e.getLocalizedMessage());
                        }
                    });
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(list);
                    }
                });
            }
        };
        requestDeque.add(request);
    }

    public void verify(final WlanModel wlanModel, final String authenticationsPassword, final WlanSetupCallback callback) {
        // This only gives the calling thread a Looper if it lacks one; the callbacks still go
        // through the instance's handler.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        Runnable request = new Runnable() {
            @Override
            public void run() {
                final String string;
                try {
                    string = WiConnectUtil.verify(wlanModel, authenticationsPassword);
                } catch (final Exception e) {
                    // When the phone has left the device network, the callback gets neither onFail
                    // nor onSuccess; the listener, if set, is told instead and the keeper is
                    // stopped.
                    if (!isConnected()) {
                        notifyLostConnection();
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e.getLocalizedMessage());
                        }
                    });

                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(string);
                    }
                });
            }
        };
        requestDeque.add(request);
    }

    public void getWlansString(final WlanSetupCallback callback) {
        Runnable request = new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                getWlansString(callback, 0);
            }
        };
        requestDeque.add(request);
    }

    /**
     * Up to four attempts: tries 0, 1 and 2 each wait 500 ms after a failure and recurse, and a
     * failure at try 3 posts onFail. This runs on the keeper while it holds the queue lock, so the
     * waits also hold up other threads adding requests.
     */
    private void getWlansString(final WlanSetupCallback callback, int tryNumber) {
        final String list;
        try {
            list = WiConnectUtil.loadWlansInString();
        } catch (final Exception e) {
            if (tryNumber > 2) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(e.getLocalizedMessage());
                    }
                });
                return;
            }
            synchronized (this) {
                try {
                    // wait releases only this object's monitor, not the queue lock; with no notify
                    // on this object in this class, it acts as a 500 ms pause.
                    this.wait(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                    // Kept, so the keeper that runs this request still ends.
                    Thread.currentThread().interrupt();

                }
            }
            getWlansString(callback, ++tryNumber);

            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Appended to the tail; a failure empties the queue, dropping every request still waiting.
     */
    public void autoUpdateJuiceBox(boolean necessaryToCheck, final WlanSetupCallback callback) {
        requestDeque.add(createAutoUpdateRequest(necessaryToCheck, callback));
    }

    /**
     * Same queue position and failure rule as autoUpdateJuiceBox.
     */
    public void reboot(final WlanSetupCallback callback) {
        requestDeque.add(createRebootRequest(callback));
    }

    /**
     * Requires setWifiSetupBaseScenario to have been called whenever an instance exists. After
     * this, getInstance() throws until getInstance(Context) builds a new instance.
     */
    public static void kill() {
        if (mInstance != null) {
            wifiSetupBaseScenario.unregisterSocket();
            if (connectionKeeper != null) {
                connectionKeeper.interrupt();
            }
            // A disconnect check already under way then posts nothing, since notifyLostConnection
            // skips a null listener.
            mInstance.mListener = null;
            mInstance.requestDeque.clear();
            mInstance = null;
        }
    }

    /**
     * Inserts the SSID, optional password, WlOE and save steps, in that order, at the head of the
     * queue ahead of anything already waiting. Only the save step reports success; each step
     * reports its own failure and clears the queue, so later steps never run. Example: with
     * [getWlans] waiting and a password given, the queue becomes [SSID, password, WlOE, save,
     * getWlans]; if the password step fails, onFail fires once and getWlans is dropped without a
     * callback.
     */
    public void selectWlan(WlanModel wlanModel, String authenticationsPassword, final WlanSetupCallback callback) {
        List<Runnable> list = new ArrayList<>();
        list.add(createSetWlanSSIDRequest(wlanModel.getWlanName(), callback));
        if (authenticationsPassword != null)
            list.add(createSetPasswordRequest(authenticationsPassword, callback));
        list.add(createSetWlOERequest(callback));
        list.add(createSaveRequest(callback));
        requestDeque.addAll(0, list);
    }

    private Runnable createAutoUpdateRequest(final boolean necessaryToCheck, final WlanSetupCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                final String result;
                try {
                    result = WiConnectUtil.autoUpdateJuiceBox(necessaryToCheck);
                } catch (final Exception e) {
                    // Drops every request still waiting, not only those tied to this callback.
                    requestDeque.clear();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e.getLocalizedMessage());
                        }
                    });
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
                // String.valueOf turns a null result into text for the log.
                Log.d("autoUpdate", "result response" + String.valueOf(result));
            }
        };
    }

    private Runnable createRebootRequest(final WlanSetupCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                final String result;
                try {
                    result = WiConnectUtil.reboot();
                } catch (final Exception e) {
                    requestDeque.clear();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e.getLocalizedMessage());
                        }
                    });
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
                Log.d("reboot", result);
            }
        };
    }

    /**
     * Last step of selectWlan and the only one of its steps whose success reaches the callback.
     */
    private Runnable createSaveRequest(final WlanSetupCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                final String result;
                try {
                    result = WiConnectUtil.save();
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e.getLocalizedMessage());
                        }
                    });
                    requestDeque.clear();
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
                Log.d("save", result);
            }
        };
    }

    /**
     * Success is only logged; the callback hears from this step only on failure.
     */
    private Runnable createSetWlOERequest(final WlanSetupCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = WiConnectUtil.setWlOE();
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e.getLocalizedMessage());
                        }
                    });
                    requestDeque.clear();
                    return;
                }
                Log.d("setWloe", result);
            }
        };
    }

    private Runnable createSetPasswordRequest(final String authenticationsPassword, final WlanSetupCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = WiConnectUtil.setPassword(authenticationsPassword);
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e.getLocalizedMessage());
                        }
                    });
                    requestDeque.clear();
                    return;
                }
                Log.d("setPassword", result);

            }
        };
    }

    /**
     * Its result goes only to the log; a failure posts onFail and clears the queue, so the
     * password, WlOE and save steps behind it never run.
     */
    private Runnable createSetWlanSSIDRequest(final String ssid, final WlanSetupCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = WiConnectUtil.setSSID(ssid);
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e.getLocalizedMessage());
                        }
                    });
                    requestDeque.clear();
                    return;
                }
                Log.d("setSSID", result);
            }
        };
    }

    /**
     * Tries the version call at most twice while the phone stays on the device network: attempt 0
     * fails and leads to attempt 1, and a failed attempt 1 leads to attempt 2, which reports a
     * lost connection. Losing the network after any failure reports at once. Runs on the calling
     * thread, outside the queue.
     */
    private void requestVersion(int attempt) {
        if (attempt > 1) {
            notifyLostConnection();
            return;
        }
        try {
            WiConnectUtil.version();
        } catch (Exception e) {
            if (isConnected())
                requestVersion(++attempt);
            else
                notifyLostConnection();
            return;
        }
        // A success postpones the keeper's next idle check by 5 s.
        lastRequestTime = new Date().getTime();
    }

    private void notifyLostConnection() {
        if (mListener != null) {
            // Captured in a local so the posted runnable still has the listener if kill clears the
            // field before it runs.
            final SetupStatusListener listener = mListener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDeviceDisconnected();
                }
            });
            // Reached only with a listener set; called from a queued request it interrupts the
            // keeper's own thread, which exits once the request returns.
            stopSetup();
        }
    }

    private void stopSetup() {
        connectionKeeper.interrupt();
    }

    private boolean runTaskFromDeque() {
        synchronized (requestDeque) {
            if (requestDeque.size() != 0) {
                Runnable request = requestDeque.get(0);
                requestDeque.remove(0);
                // Running under the lock keeps requests strictly one at a time; a request that
                // clears the queue re-enters the same lock, which Java monitors allow.
                request.run();
                // Stamped after each request, so the idle check waits 5 s from the end of the last
                // one.
                lastRequestTime = new Date().getTime();
                return true;
            }
            return false;
        }
    }

    public boolean isConnected() {
        String ssid;
        try {
            ssid = getCurrentSSID();
        } catch (Exception e) {
            Log.d("WiConnect ", CANT_GET_SSID_MSG + e.getMessage());
            FileLogger.logWiConnect(CANT_GET_SSID_MSG + e.getMessage());
            return false;
        }
        // Connected means a non-empty SSID that fully matches the device network pattern; any
        // failure reading the SSID is logged above and counts as not connected.
        return ssid != null && ssid.length() != 0 && WlanChooser.getJuiceboxWlanNamePattern().matcher(ssid).matches();
    }

    public boolean isOnline() {
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // No active network yields false rather than an exception.
        return netInfo != null && netInfo.isConnected();
    }

    public String getCurrentSSID() throws Exception {
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        String ssid = null;

        boolean isLollipopOrNewer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        // From Lollipop on, the state of the Wi-Fi NetworkInfo is not consulted; before that, the
        // Wi-Fi network must report connected or a plain Exception is thrown.
        if (wifiInfo != null && (isLollipopOrNewer || info.isConnected())) {
            ssid = wifiInfo.getSSID();
            // Android reports a decodable SSID in double quotes, so "HomeNet" with quotes becomes
            // HomeNet.
            ssid = ssid.replaceAll("\"", "");
        } else
            throw new Exception();
        return ssid;
    }

    /**
     * Same enqueue-and-post pattern as getWlans; a failure leaves the rest of the queue intact.
     */
    public void loadDeviceID(final WlanSetupCallback wlanSetupCallback) {
        Runnable request = new Runnable() {
            @Override
            public void run() {
                final String result;
                try {
                    result = WiConnectUtil.loadBoxID();
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            wlanSetupCallback.onFail(e.getLocalizedMessage());
                        }
                    });
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        wlanSetupCallback.onSuccess(result);
                    }
                });
            }
        };
        requestDeque.add(request);
    }

    public void loadOSVersion(final WlanSetupCallback wlanSetupCallback) {
        Runnable request = new Runnable() {
            @Override
            public void run() {
                final String result;
                try {
                    result = WiConnectUtil.loadOSVersion();
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            wlanSetupCallback.onFail(e.getLocalizedMessage());
                        }
                    });
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        wlanSetupCallback.onSuccess(result);
                    }
                });
            }
        };
        requestDeque.add(request);
    }

    /**
     * Throws before getInstance(Context) has run and again after kill.
     */
    public static WlanSetupUtil getInstance() throws Exception {
        if (mInstance == null) {
            throw new Exception();
        }
        return mInstance;
    }

    public boolean allowsPasswordCheck(String userAgent) {
        // User agents without "gecko" in any letter case always pass; otherwise the gecko version
        // must be 4.1.1 or newer.
        if (!userAgent.toLowerCase().contains("gecko")) {
            return true;
        }
        return isVersion411OrNewer(userAgent);
    }

    public boolean isVersion411OrNewer(String userAgent) {
        String comparable = versionNumber(userAgent);
        final String comparativeNumber = "4.1.1";
        return versionIsNewer(comparativeNumber, comparable);
    }

    private boolean versionIsNewer(String comparativeNumber, String comparable) {
        Version version = new Version(comparativeNumber);
        // True when comparable is at or above comparativeNumber: "4.1.1" against itself compares 0
        // and passes, while "4.0" makes the comparison positive and fails.
        return version.compareTo(new Version(comparable)) <= 0;
    }

    private String versionNumber(String userAgent) {
        // Lowercased so "Gecko" is found; the search then starts right after its first occurrence.
        userAgent = userAgent.toLowerCase();
        String geckoSeparator = "gecko";
        int geckoIndex = userAgent.indexOf(geckoSeparator);
        int start = geckoIndex + geckoSeparator.length();
        userAgent = userAgent.substring(start);

        // Takes the first run of dot-separated digits after that point, and a lone number gains
        // ".0": "gecko/4 x" leaves "/4 x", which yields "4.0". Without digits the result is empty.
        Pattern pattern = Pattern.compile("\\d+(\\.\\d+)*");
        Matcher matcher = pattern.matcher(userAgent);
        if (matcher.find()) {
            start = matcher.start();
            int end = matcher.end();
            String match = userAgent.substring(start, end);
            if (!match.contains(".")) match += ".0";
            return match;
        } else {
            return "";
        }
    }
}
