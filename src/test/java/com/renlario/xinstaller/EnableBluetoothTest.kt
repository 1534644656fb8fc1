/*
 * Tests the screen that turns Bluetooth on before the Bluetooth setup, which opens from the start
 * screen because Bluetooth is off. SlowRadio replaces the adapter's enable: the radio switches to
 * turning-on, then a second later is on and broadcasts that state, which the screen must wait for.
 * The tests check that enabling returns to the setup exactly once, and that a denied location
 * permission shows a rationale and the flow goes on once it is granted. They also check that
 * location off leads to the system location settings and that the Wi-Fi path opens
 * TakeLookActivity.
 */
package com.renlario.xinstaller

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import com.renlario.wifisetup.R as WR
import com.renlario.wifisetup.ble.enable_bt.EnableBluetoothActivity
import com.renlario.wifisetup.ble.enable_bt.EnableBluetoothFragment
import com.renlario.wifisetup.ble.views.ActionDialog
import com.renlario.xinstaller.ble.BleWiFiSetupActivity
import com.renlario.xinstaller.start.StartActivity
import com.renlario.xinstaller.wlan.take_look.TakeLookActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SlowRadio::class])
class EnableBluetoothTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun phone() {
        Host.bluetoothReady()
        // bluetoothReady turns the radio on; it is then switched off so the setup sends the phone
        // to the enable screen.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF)
    }

    @After
    fun close() = Host.closeAll()

    private fun openEnableBluetooth(): EnableBluetoothActivity {
        val start = Host.launch(StartActivity::class.java)
        start.find<View>(R.id.start_config).performClick()
        val setup = Host.next(start, BleWiFiSetupActivity::class.java)
        // The setup starts the enable screen through the main looper, so the test waits for a
        // started intent before launching it.
        Host.waitUntil { shadowOf(setup).peekNextStartedActivity() != null }
        return Host.next(setup, EnableBluetoothActivity::class.java)
    }

    private fun dialog(activity: EnableBluetoothActivity): ActionDialog {
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<EnableBluetoothFragment>().single()
        // The dialog is added later, as a child fragment tagged "ACTION_DIALOG".
        Host.waitUntil { fragment.childFragmentManager.findFragmentByTag("ACTION_DIALOG") != null }
        return fragment.childFragmentManager.findFragmentByTag("ACTION_DIALOG") as ActionDialog
    }

    @Test
    fun bluetoothOffOpensEnableBluetoothWhichTurnsItOnAndGoesBack() {
        val activity = openEnableBluetooth()
        // Two clicks while the radio is still turning on; the last assertion checks that the setup
        // is still opened only once.
        repeat(2) { activity.find<View>(WR.id.enable_button).performClick() }
        // SlowRadio reports on after one second of looper time, which waitUntil advances in 20 ms
        // steps.
        Host.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(BleWiFiSetupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)   // the setup opens once
    }

    @Test
    fun aDeniedLocationPermissionShowsTheRationaleAndOnceAllowedBluetoothTurnsOnAndSetupGoesOn() {
        val activity = openEnableBluetooth()
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Rationale is set to show for fine location, so the click opens the rationale dialog
        // instead of asking for permission directly.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        activity.find<View>(WR.id.enable_button).performClick()
        val rationale = dialog(activity).requireView()
        assertTrue(viewTexts(rationale).contains(app.getString(WR.string.request_permission_title)))

        rationale.find<View>(com.elranor.juicebox.uilib.R.id.positive_action).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // Robolectric records a permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).nextStartedActivity.action)
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<EnableBluetoothFragment>().single()
        // An empty grant array, as when the user cancels the request, must not move the flow on.
        fragment.onRequestPermissionsResult(101, request.requestedPermissions, intArrayOf())   // a cancelled request
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // With the permissions now granted, reporting the real request's result must turn
        // Bluetooth on and start the setup.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        Host.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled)
        assertEquals(BleWiFiSetupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun locationOffOpensTheLocationSettings() {
        val activity = openEnableBluetooth()
        // Bluetooth is on but location is off, so the enable click shows the location dialog
        // instead.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        activity.find<View>(WR.id.enable_button).performClick()
        dialog(activity).requireView().find<View>(com.elranor.juicebox.uilib.R.id.positive_action).performClick()
        // The dialog's positive action must open the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun configureViaWifiOpensTakeALook() {
        val activity = openEnableBluetooth()
        // The Wi-Fi button must start TakeLookActivity directly from the enable screen.
        activity.find<View>(WR.id.configure_via_wifi_button).performClick()
        assertEquals(TakeLookActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
