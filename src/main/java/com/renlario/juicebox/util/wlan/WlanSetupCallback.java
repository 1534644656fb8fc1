/*
 * Callback reporting either a success payload or a failure message.
 */
package com.renlario.juicebox.util.wlan;

public interface WlanSetupCallback {
    void onSuccess(Object payload);

    void onFail(String message);
}
