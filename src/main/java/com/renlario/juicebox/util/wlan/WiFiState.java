/*
 * Three named phases of WiFi setup: connecting, searching for WiFi, connected.
 */
package com.renlario.juicebox.util.wlan;

public enum WiFiState {
    CONNECTING,
    SEARCHING_WIFI,
    CONNECTED
}
