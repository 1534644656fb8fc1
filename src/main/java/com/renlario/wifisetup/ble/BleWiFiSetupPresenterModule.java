/*
 * Supplies the view given at construction, and builds a new BleWifiSetupPresenter from the
 * injected BLE client and helper on every presenter request.
 */
package com.renlario.wifisetup.ble;

import com.polidea.rxandroidble2.RxBleClient;

import dagger.Module;
import dagger.Provides;

@Module
public class BleWiFiSetupPresenterModule {

    private BleWiFiSetupContract.View view;


    public BleWiFiSetupPresenterModule(BleWiFiSetupContract.View view) {

        this.view = view;
    }

    @Provides
    BleWiFiSetupContract.View provideWiFiSetupView() {
        return this.view;
    }

    @Provides
    BleWiFiSetupContract.Presenter providePresenter(RxBleClient rxBleClient, BleHelper bleHelper) {

        return new BleWifiSetupPresenter(rxBleClient, bleHelper);
    }
}
