/*
 * Holds a network name and password; WIFISetupScenario turns it to and from JSON with Gson to keep
 * it in preferences.
 */
package com.renlario.wifisetup;

public class WIFICredential {
    private String wlanName;
    private String password;

    public WIFICredential(String wlanName, String password) {
        this.wlanName = wlanName;
        this.password = password;
    }

    public String getWlanName() {
        return wlanName;
    }

    public String getPassword() {
        return password;
    }
}
