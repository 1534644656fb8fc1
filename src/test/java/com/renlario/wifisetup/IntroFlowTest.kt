/*
 * Drives IntroWiFiSetupActivity through a host subclass against a HotspotCharger started for each
 * test. The flow runs through the intro pages, the manual hotspot join, the handoff of the WLAN
 * list and the done result, plus the dialogs for denied location and missing Play services.
 * HostIntroActivity records the done intent instead of starting anything, and HostSetupPage opens
 * a plain Activity, so the test can read each request's code and extras from the Robolectric
 * shadow.
 */
package com.renlario.wifisetup

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Fragment
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import android.view.View
import com.renlario.juicebox.transports.Config
import com.renlario.juicebox.util.wlan.WlanSetupUtil
import com.renlario.xinstaller.Host
import com.renlario.xinstaller.find
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import standin.HotspotCharger

/** A host app's part of the intro flow, as the README shows it. */
class HostIntroActivity : IntroWiFiSetupActivity() {
    /**
     * Stays null until the flow calls startDoneActivity.
     */
    var done: Intent? = null
    override fun createSetupFragment(): Fragment = HostSetupPage()
    override fun startDoneActivity(data: Intent) { done = data }
}

class HostSetupPage : SetupPageFragment() {
    override fun openWlanList() {
        // Only the request code and the WLANs extra are checked, so any Activity class serves as
        // the target.
        activity.startActivityForResult(Intent(activity, Activity::class.java)
            .putExtra(IntroWiFiSetupActivity.WLANS_EXTRA_KEY, wlansString), IntroWiFiSetupActivity.WLAN_LIST_ACTIVITY_REQUEST_CODE)
    }
}

@RunWith(RobolectricTestRunner::class)
class IntroFlowTest {
    /**
     * The done intent must carry back the charger's id. Its one network, Home, must appear in the
     * WLAN list extra.
     */
    private val charger = HotspotCharger("0912345678901234567890123", "Gecko/4.2.0", listOf(
        HotspotCharger.Network("Home", -50, "WPA2-AES", "secret", "aa:bb:cc:dd:ee:01", 6))).start()

    @After
    fun close() {
        Host.closeAll()
        // kill is wrapped so that a failure there still lets the charger stop.
        runCatching { WlanSetupUtil.kill() }
        charger.stop()
    }

    @Test
    fun introPagesLeadThroughTheHotspotToTheWifiListAndDone() {
        // Passes the charger's proxy to Config before the activity starts making requests.
        Config.ApplySettings(false, null, charger.proxy)
        // Location is granted up front so that no permission prompt interrupts this flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The phone starts on Home, not on the hotspot, so the flow must send the user to manual
        // setup.
        Host.joinWifi("Home")
        val activity = Host.launch(HostIntroActivity::class.java)
        activity.find<View>(R.id.not_plugged_text)
        activity.find<View>(R.id.next_button).performClick()
        Host.waitUntil(5) { activity.findViewById<View>(R.id.plug_in_text) != null }
        assertTrue(activity.find<TextView>(R.id.plug_in_text).text.isNotEmpty())
        // The button is looked up through the text's parent, so the plug-in page's own next_button
        // is clicked.
        activity.find<View>(R.id.plug_in_text).let { (it.parent as View).find<View>(R.id.next_button).performClick() }
        val manual = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ManualSetupActivity::class.java.name, manual.intent.component!!.className)
        assertEquals(ManualSetupActivity.MANUAL_REQUEST_CODE, manual.requestCode)

        // Joining the hotspot before the manual result arrives lets the activity go on to the WLAN
        // list.
        Host.joinWifi("JuiceBox-1a2")
        shadowOf(activity).receiveResult(manual.intent, Activity.RESULT_OK, null)
        Host.waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val list = shadowOf(activity).nextStartedActivityForResult
        assertEquals(IntroWiFiSetupActivity.WLAN_LIST_ACTIVITY_REQUEST_CODE, list.requestCode)
        assertTrue(list.intent.getStringExtra(IntroWiFiSetupActivity.WLANS_EXTRA_KEY)!!.contains("Home"))

        // Returning the charger's id from the list screen must be forwarded to startDoneActivity
        // and finish the activity.
        val result = Intent().putExtra(IntroWiFiSetupActivity.DEVICE_ID_EXTRA_KEY, charger.id)
        shadowOf(activity).receiveResult(list.intent, Activity.RESULT_OK, result)
        assertEquals(charger.id, activity.done!!.getStringExtra(IntroWiFiSetupActivity.DEVICE_ID_EXTRA_KEY))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deniedLocationAndMissingPlayServicesOfferManualSetup() {
        val activity = Host.launch(HostIntroActivity::class.java)
        // With no permission granted, launching asks for location at once under
        // REQUEST_LOCATION_CODE.
        assertEquals(RuntimePermissionRequestUtil.REQUEST_LOCATION_CODE, shadowOf(activity).lastRequestedPermission.requestCode)
        activity.onRequestPermissionsResult(RuntimePermissionRequestUtil.REQUEST_LOCATION_CODE,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        val denied = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.intro_wifi_you_can_manually), shadowOf(denied).title)
        // The positive button of the denial dialog opens ManualSetupActivity.
        denied.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(ManualSetupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The neutral button asks again. This time the result is granted, and the test then
        // expects the Play services dialog.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        denied.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        ShadowLooper.idleMainLooper()
        activity.onRequestPermissionsResult(RuntimePermissionRequestUtil.REQUEST_LOCATION_CODE,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Compares by identity, waiting until a different dialog has become the latest one.
        Host.waitUntil(10) { ShadowAlertDialog.getLatestAlertDialog() !== denied }
        val noPlayServices = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.intro_wifi_cant_connect_gservices), shadowOf(noPlayServices).title)
        // The negative button of the Play services dialog must finish the activity.
        noPlayServices.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }
}
