/*
 * Member injection of the presenter consists only of calling its setListeners method; no fields
 * are set.
 */
package com.renlario.wifisetup.ble;

import dagger.MembersInjector;

public final class BleWifiSetupPresenter_MembersInjector
implements MembersInjector<BleWifiSetupPresenter> {

    @Override
    public void injectMembers(BleWifiSetupPresenter instance) {
        injectSetListeners(instance);
    }

    public static MembersInjector<BleWifiSetupPresenter> create() {
        return new BleWifiSetupPresenter_MembersInjector();
    }


    public static void injectSetListeners(BleWifiSetupPresenter instance) {
        instance.setListeners();
    }
}
