/*
 * Abstract access point to the app's analytics Tracker through a static instance.
 */
package com.renlario.juicebox.data;

import com.google.android.gms.analytics.Tracker;

public abstract class AppInterface {
    
    public static AppInterface _instance;

    public abstract Tracker getAppTracker();
}
