package com.renlario.juicebox.wifiSetup;

import android.content.Context;

import com.renlario.juicebox.util.wlan.WlanSetupUtil;

public class WlanSetupInjector {
    /**
     * Single place that hands out the WlanSetupUtil instance, obtained through its getInstance
     * factory.
     */
    public static WlanSetupUtil provideWlanSetupUtil(Context context) {
        return WlanSetupUtil.getInstance(context);
    }
}
