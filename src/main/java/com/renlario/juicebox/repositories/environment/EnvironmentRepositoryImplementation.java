/*
 * Stores the two environment URLs as strings in a private SharedPreferences file, obtained through
 * the application singleton, with one key per URL. The getters return null until a value has been
 * saved. The static default methods return fixed URLs, and the getters never consult them.
 */
package com.renlario.juicebox.repositories.environment;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlario.juicebox.BaseJuiceBoxApp;

public class EnvironmentRepositoryImplementation implements EnvironmentRepository {
    private final static String ENVIRONMENT_PREFERENCE = "environment_preference";

    private static final String KEY_CONTROL_API_URL = "KEY_CONTROL_API_URL";
    private static final String KEY_B2C_DASHBOARD_URL = "KEY_B2C_DASHBOARD_URL";

    /**
     * The preference file is fetched on every call rather than held in a field. It is protected so
     * a subclass can supply a different store.
     */
    protected SharedPreferences getPreference() {
        return BaseJuiceBoxApp.getInstance().getSharedPreferences(ENVIRONMENT_PREFERENCE, Context.MODE_PRIVATE);
    }

    @Override
    public void saveControlApiUrl(String controlApi) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString(KEY_CONTROL_API_URL, controlApi);
        // apply() updates the in-memory copy at once, so an immediate read sees the new value, but
        // the disk write finishes asynchronously.
        editor.apply();
    }

    @Override
    public String getControlApiUrl() {
        // Returns null when no control API URL has been saved.
        return getPreference().getString(KEY_CONTROL_API_URL, null);
    }

    @Override
    public void saveB2CDashboardUrl(String b2cDashboard) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString(KEY_B2C_DASHBOARD_URL, b2cDashboard);
        editor.apply();
    }

    @Override
    public String getB2CDashboardUrl() {
        // Returns null when no dashboard URL has been saved.
        return getPreference().getString(KEY_B2C_DASHBOARD_URL, null);
    }

    public static String getDefaultB2CDashboardLink() {
        return "https://home.vendor.example/";
    }

    public static String getDefaultControlApiUrl() {
        return "https://control-api.vendor.example/";
    }
}
