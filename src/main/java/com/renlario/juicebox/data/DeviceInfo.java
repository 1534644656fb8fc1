/*
 * Immutable pair of a device's id and name.
 */
package com.renlario.juicebox.data;

public class DeviceInfo {

    public final String id;
    public final String name;

    public DeviceInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
