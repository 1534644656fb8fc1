/*
 * Read-only pair of a wifi network name and its password, set once in the constructor and read
 * through two getters.
 */
package com.renlario.wifisetup.wlan_edit_password;

public class WlanVM {
    private String nameWlan;
    private String passwordWlan;

    public String getNameWlan() {
        return nameWlan;
    }

    public String getPasswordWlan() {
        return passwordWlan;
    }

    public WlanVM(String nameWlan, String passwordWlan) {
        this.nameWlan = nameWlan;
        this.passwordWlan = passwordWlan;
    }

}
