/*
 * Tests Wi-Fi setup screens: ManualSetupActivity's instructions and its finishing once the phone
 * is on a JuiceBox hotspot, the data shown by the scan, loading and verify fragments, and that the
 * found-charger fragment and the max-current dialog survive a recreated activity. Host.joinWifi
 * sets the current network, and WlanSetupUtil is killed after each test with any failure ignored.
 */
package com.renlario.wifisetup

import android.app.Activity
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renlario.juicebox.util.wlan.WlanSetupUtil
import com.renlario.wifisetup.ble.MaxCurrentAmp
import com.renlario.wifisetup.ble.MaxCurrentDialogListener
import com.renlario.wifisetup.ble.SetMaxCurrentDialog
import com.renlario.wifisetup.databinding.FragmentWifiCheckDeviceFailBinding
import com.renlario.wifisetup.wlan_list.VerifyAccessFragment
import com.renlario.xinstaller.Host
import com.renlario.xinstaller.find
import com.renlario.xinstaller.viewTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WifiSetupScreensTest {

    @After
    fun close() {
        Host.closeAll()
        runCatching { WlanSetupUtil.kill() }
    }

    @Test
    fun manualSetupShowsTheStepsOpensWifiSettingsAndReportsSuccess() {
        Host.joinWifi("Home")
        val activity = Host.launch(ManualSetupActivity::class.java)
        // The instructions must name the hotspot pattern JuiceBox-xxx.
        assertTrue(viewTexts(activity.window.decorView).any { it.contains("JuiceBox-xxx") })
        activity.find<View>(R.id.settings).performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.action)

        // Both returns from settings are RESULT_CANCELED. What decides is the current network, so
        // only the return after joining the hotspot finishes the activity, with RESULT_OK.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertTrue(!activity.isFinishing)   // still off the hotspot
        Host.joinWifi("JuiceBox-1a2")
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun manualSetupEndsByItselfOnceThePhoneIsOnTheHotspot() {
        // When the phone is already on the hotspot at launch, the activity finishes straight away
        // with RESULT_OK.
        Host.joinWifi("JuiceBox-1a2")
        val activity = Host.launch(ManualSetupActivity::class.java)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun scanLoadingAndVerifyScreensShowTheirDataAndReportNext() {
        val host: AppCompatActivity = Host.launch(AppCompatActivity::class.java)
        var next = false
        // The listener must run when next is clicked, and the id must appear in device_id_field.
        val success = SuccessScanFragment.newInstance("0912345678901234567890123") { next = true }
        val loading = LoadingFragment.getNewInstance().apply { setLoadingMessage("Looking for the charger") }
        val verify = VerifyAccessFragment.newInstance("Home")
        // The three fragments go into the platform fragment manager, and commitNow makes their
        // views exist before the checks.
        @Suppress("DEPRECATION")
        host.fragmentManager.beginTransaction().add(android.R.id.content, success)
            .add(android.R.id.content, loading).add(android.R.id.content, verify).commitNow()

        assertEquals("0912345678901234567890123", success.view!!.find<TextView>(R.id.device_id_field).text.toString())
        success.view!!.find<View>(R.id.next_button).performClick()
        assertTrue(next)
        assertEquals("Looking for the charger", loading.view!!.find<TextView>(R.id.loading_message).text.toString())
        assertEquals("Home", verify.view!!.find<TextView>(R.id.wlan_name).text.toString())

        // The fail layout is inflated by itself only to check that its button gets a typeface.
        val fail = FragmentWifiCheckDeviceFailBinding.inflate(LayoutInflater.from(host))
        assertNotNull(fail.tryAgainButton.typeface)
    }

    @Test
    fun theFoundChargerAndTheMaxCurrentDialogSurviveARecreatedScreen() {
        // A controller is used instead of Host so that the activity can be recreated.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        @Suppress("DEPRECATION")
        controller.get().fragmentManager.beginTransaction()
            .add(android.R.id.content, SuccessScanFragment.newInstance("0912345678901234567890123") {}, "found").commitNow()
        SetMaxCurrentDialog(object : MaxCurrentDialogListener { override fun onDataReceived(maxCurrentValue: Int) {} })
            .newInstance(MaxCurrentAmp(40, 32)).showNow(controller.get().supportFragmentManager, "max")
        // Recreating rebuilds the activity. The tagged fragment must restore its id and the dialog
        // must come back under its tag.
        controller.recreate()
        @Suppress("DEPRECATION")
        val found = controller.get().fragmentManager.findFragmentByTag("found")
        assertEquals("0912345678901234567890123", found.view!!.find<TextView>(R.id.device_id_field).text.toString())
        assertNotNull(controller.get().supportFragmentManager.findFragmentByTag("max"))
        // The controller was not created through Host, so it is torn down by hand.
        controller.pause().stop().destroy()
    }
}
