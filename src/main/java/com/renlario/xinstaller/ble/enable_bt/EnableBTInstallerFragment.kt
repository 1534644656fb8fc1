/*
 * Routes the shared enable-Bluetooth screen to this app's two next steps, the Wi-Fi "take a look"
 * screen or the BLE setup activity. It calls the base close after either launch.
 */
package com.renlario.xinstaller.ble.enable_bt

import android.content.Intent
import com.renlario.wifisetup.ble.enable_bt.EnableBluetoothFragment
import com.renlario.xinstaller.ble.BleWiFiSetupActivity
import com.renlario.xinstaller.wlan.take_look.TakeLookActivity

class EnableBTInstallerFragment : EnableBluetoothFragment() {

    override fun openSetupViaWiFI() {
        activity?.startActivity(Intent(activity, TakeLookActivity::class.java))
        close()
    }

    override fun openBleSetup() {
        activity?.let { BleWiFiSetupActivity.start(it) }
        close()
    }
}
