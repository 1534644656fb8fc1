/*
 * Three Wi-Fi signal levels, each mapped by getDrawebleIndicatorId to an indicator drawable, from
 * three points for STRONG down to one for LOW.
 */
package com.renlario.juicebox.util.wlan;

import com.renlario.juicebox.data.R;

import java.io.Serializable;

public enum WlanStrength implements Serializable {
    STRONG, NORMAL, LOW;
    public int getDrawebleIndicatorId() {
        // Stays 0 only for a constant without a case; each of the three constants sets it.
        int wlanIndicatorResId = 0;
        switch (this) {
            case STRONG:
                wlanIndicatorResId = R.drawable.wlan_three_point_indicator;
                break;
            case NORMAL:
                wlanIndicatorResId = R.drawable.wlan_two_point_indicator;
                break;
            case LOW:
                wlanIndicatorResId = R.drawable.wlan_one_point_indicator;
        }
        return wlanIndicatorResId;
    }
}
