/*
 * Single-method callback interface; implementers receive onAppUpdateRequested with no arguments.
 */
package com.renlario.juicebox.transports;

public interface RequestAppUpdateListener {
    public void onAppUpdateRequested();
}
