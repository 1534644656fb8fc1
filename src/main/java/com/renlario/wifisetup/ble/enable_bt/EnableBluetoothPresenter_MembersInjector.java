/*
 * Runs the presenter's setListeners method as its injection step. injectMembers and the static
 * injectSetListeners both end in that one call, and the presenter factory uses the static form
 * right after construction.
 */
package com.renlario.wifisetup.ble.enable_bt;

import dagger.MembersInjector;

public final class EnableBluetoothPresenter_MembersInjector implements MembersInjector<EnableBluetoothPresenter> {
    public EnableBluetoothPresenter_MembersInjector() {
    }

    public static MembersInjector<EnableBluetoothPresenter> create() {
        return new EnableBluetoothPresenter_MembersInjector();
    }

    @Override
    public void injectMembers(EnableBluetoothPresenter instance) {
        injectSetListeners(instance);
    }

    public static void injectSetListeners(EnableBluetoothPresenter instance) {
        instance.setListeners();
    }
}
