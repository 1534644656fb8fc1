/*
 * Outcome callbacks for one attempt to join a network, including retries.
 */
package com.renlario.juicebox.util.wlan;

public interface WiFiConnectionListener {
    void onConnected();

    void onFailedToConnect(String message);

    void onRetrying();
}
