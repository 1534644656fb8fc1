/*
 * Pairs the screen's presenter with its view. The view forwards button taps and permission or
 * Bluetooth results to the presenter, and the presenter answers by calling the view's navigation,
 * request and dialog methods.
 */
package com.renlario.wifisetup.ble.enable_bt

import com.renlario.juicebox.BasePresenter
import com.renlario.juicebox.BaseView

interface EnableBluetoothContract {

    interface Presenter: BasePresenter<View> {
        fun onSetupViaWiFiClicked()

        fun onPermissionsGranted()

        fun onBluetoothAllowClicked()

        fun onBluetoothEnabled()
    }

    interface View : BaseView<Presenter> {

        fun openSetupViaWiFI()

        fun close()

        fun openBleSetup()

        fun requestEnableBluetooth()

        fun requestPermissions()

        fun enableLocationDialog()

        fun enableBluetooth()

        fun showNotAbleTurnBtON()
    }

}
