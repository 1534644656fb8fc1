/*
 * Callbacks for setup status changes and for device connection and disconnection.
 */
package com.renlario.juicebox.util.wlan;

public interface SetupStatusListener {
    void onSetupStatusChanged();

    void onDeviceConnected();

    void onDeviceDisconnected();

}
