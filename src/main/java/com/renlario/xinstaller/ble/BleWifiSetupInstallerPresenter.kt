/*
 * Adds no behaviour; its injectable constructor passes the BLE client and helper straight to the
 * shared Wi-Fi setup presenter.
 */
package com.renlario.xinstaller.ble

import com.renlario.wifisetup.ble.BleHelper
import com.renlario.wifisetup.ble.BleWifiSetupPresenter
import com.polidea.rxandroidble2.RxBleClient
import javax.inject.Inject

class BleWifiSetupInstallerPresenter @Inject constructor(
    bleClient: RxBleClient,
    bleHelper: BleHelper
) : BleWifiSetupPresenter(bleClient, bleHelper)
