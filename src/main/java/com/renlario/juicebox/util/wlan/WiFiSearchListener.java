/*
 * Package-private callback fired when the searched-for WiFi network is found.
 */
package com.renlario.juicebox.util.wlan;

interface WiFiSearchListener {
    void onFound();
}
