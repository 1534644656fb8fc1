/*
 * Checked exception carrying a user-facing message for a failed WLAN setup step.
 */
package com.renlario.juicebox.util.wlan;

public class WLANSetupException extends Exception {
    
    public WLANSetupException(String message) {
        super(message);
    }
}
