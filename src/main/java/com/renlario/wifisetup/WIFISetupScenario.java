/*
 * Keeps a single process-wide scenario that binds the base Wi-Fi setup flow to this app's
 * WlanSetupUtil, manual setup screen and logging. Creation initialises WlanSetupUtil with the
 * context and opens a private preferences file. Registration with WlanSetupUtil happens once, in
 * getInstance. One Wi-Fi credential is stored there as Gson JSON, under a key with the same name
 * as the file.
 */
package com.renlario.wifisetup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.renlario.juicebox.util.FileLogger;
import com.renlario.juicebox.util.wlan.WIFISetupBaseScenario;
import com.renlario.juicebox.util.wlan.WlanSetupUtil;
import com.renlario.juicebox.wifiSetup.WlanSetupInjector;
import com.google.gson.Gson;

/**
 * Process-wide singleton; the context from the first getInstance call backs the preferences.
 */
public class WIFISetupScenario extends WIFISetupBaseScenario {

    // region Properties & Constants
    public static final String WIFI_CREDENTIAL = "WIFI_CREDENTIAL";
    private static WIFISetupScenario mInstance;
    private Gson gson = new Gson();
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor prefsEditor;

    public static Location location;
    // endregion

    // region Constructor
    private WIFISetupScenario(Context context) {
        // Gives WlanSetupUtil its context before getInstance registers this scenario with it.
        WlanSetupUtil.getInstance(context);
        //init sharedPreferences
        sharedPreferences = context.getSharedPreferences(WIFI_CREDENTIAL, Context.MODE_PRIVATE);
        prefsEditor = sharedPreferences.edit();
    }

    @Override
    protected void logException(Exception e) {
        FileLogger.logWiConnect("Can't bind a network. "+ e.getMessage());
    }
    // endregion

    // region Get Instances
    public static WIFISetupScenario getInstance(Context context) {
        if (null == mInstance) {
            // Created only on the first call; later contexts are ignored, and the new instance is
            // registered with WlanSetupUtil right away.
            mInstance = new WIFISetupScenario(context);
            WlanSetupUtil.setWifiSetupBaseScenario(mInstance);
        }
        return mInstance;
    }
    // endregion

    @Override
    protected void startManualSetup(Activity activity) {
        // The running scenario is cancelled before the manual setup activity opens.
        cancel();
        ManualSetupActivity.start(activity);
    }

    @Override
    protected WlanSetupUtil getWlanSetupUtil(Context context) {
        return WlanSetupInjector.provideWlanSetupUtil(context);
    }

    public void saveCredentialWifi(WIFICredential credential) {
        String json = gson.toJson(credential);
        // Each save overwrites the single stored credential; commit writes synchronously.
        prefsEditor.putString(WIFI_CREDENTIAL, json);
        prefsEditor.commit();
    }

    public WIFICredential loadCredentialWifi() {
        // With nothing saved the default is an empty string, which Gson turns into null, so
        // callers get null rather than an empty credential.
        String json = sharedPreferences.getString(WIFI_CREDENTIAL, "");
        WIFICredential credential = gson.fromJson(json, WIFICredential.class);
        return credential;
    }
}
