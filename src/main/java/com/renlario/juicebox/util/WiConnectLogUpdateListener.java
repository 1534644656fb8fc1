package com.renlario.juicebox.util;

/**
 * Callback invoked when the log is updated.
 */
public interface WiConnectLogUpdateListener
{

    public void onLogUpdated(String newMessage);
}
