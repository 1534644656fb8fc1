/*
 * Declares a singleton-scoped Dagger component over the presenter and BLE modules, with one method
 * that fills an activity's injected fields.
 */
package com.renlario.xinstaller.ble.enable_bt;

import com.renlario.wifisetup.ble.enable_bt.EnableBluetoothActivity;
import com.renlario.wifisetup.ble.enable_bt.EnableBluetoothPresenterModule;
import com.renlario.xinstaller.di.RxBLEModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {EnableBluetoothPresenterModule.class,
        RxBLEModule.class
        })
public interface EnableBluetoothComponent {

    // In the implementation above, each call assigns a newly created presenter.
    void inject(EnableBluetoothActivity enableBluetoothActivity);


}
