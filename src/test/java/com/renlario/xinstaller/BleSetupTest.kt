/*
 * End-to-end tests of the Bluetooth setup flow, started from the start screen with Bluetooth,
 * location and permissions made ready before each test. Each installed charger offers a locked
 * "Home" and an open "Guest" network. Helpers open the setup activity, find list rows by their
 * texts, pick a network (returning the password fragment when one appears) and check that
 * SetupIsDoneActivity is started with the charger's ID. The tests cover right and wrong passwords,
 * proceeding anyway, an open network with the max current left unset, two chargers, a failing
 * scan, reloads, and leaving for the Wi-Fi path. Every wait goes through Host.waitUntil, which
 * runs the main looper while the charger answers.
 */
package com.renlario.xinstaller

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.renlario.juicebox.BaseJuiceBoxApp
import com.renlario.juicebox.util.FileLogger
import com.renlario.wifisetup.R as WR
import com.renlario.wifisetup.ble.BleWiFiSetupFragment
import com.renlario.wifisetup.ble.SetMaxCurrentDialog
import com.renlario.wifisetup.ble.SetWlanPasswordBle
import com.renlario.wifisetup.ble.views.ActionDialog
import com.renlario.xinstaller.ble.BleWiFiSetupActivity
import com.renlario.xinstaller.done.SetupIsDoneActivity
import com.renlario.xinstaller.start.StartActivity
import com.renlario.xinstaller.wlan.take_look.TakeLookActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.BleCharger
import standin.ControlCloud

@RunWith(RobolectricTestRunner::class)
class BleSetupTest {

    /**
     * Home is WPA2 with password "secret". Guest has empty security and no password, and the tests
     * expect it to be joined without any password screen.
     */
    private val home = BleCharger.Network("Home", -50, "WPA2-AES", "secret")
    private val guest = BleCharger.Network("Guest", -70, "")

    @Before
    fun phone() = Host.bluetoothReady()

    @After
    fun close() = Host.closeAll()

    /**
     * The name, address and ID all end in n, so charger(2) differs from charger(1) only in that
     * digit; both offer the same two networks.
     */
    private fun charger(n: Int = 1) =
        BleCharger("JuiceBox-$n", "AA:BB:CC:DD:EE:0$n", "12345678901234567890123$n", listOf(home, guest)).install()

    /**
     * The start button asks for the setup activity, and Host.next launches it with exactly that
     * intent.
     */
    private fun openBluetoothSetup(): BleWiFiSetupActivity {
        val start = Host.launch(StartActivity::class.java)
        start.find<View>(R.id.start_config).performClick()
        return Host.next(start, BleWiFiSetupActivity::class.java)
    }

    /**
     * single() throws if the activity holds no setup fragment or more than one.
     */
    private fun fragment(activity: BleWiFiSetupActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<BleWiFiSetupFragment>().single()

    private fun row(activity: BleWiFiSetupActivity, list: Int, name: String): View {
        val parent = activity.find<ViewGroup>(list)
        // Returns the first child of the list whose texts include the name, and throws if none
        // does.
        return (0 until parent.childCount).map { parent.getChildAt(it) }.first { viewTexts(it).contains(name) }
    }

    /** Waits for the charger's networks and picks one; a locked one returns its password screen. */
    private fun pick(activity: BleWiFiSetupActivity, network: String): SetWlanPasswordBle? {
        // Both networks must be listed before a row is clicked.
        Host.waitUntil { activity.find<ViewGroup>(WR.id.wlans_list).childCount == 2 }
        row(activity, WR.id.wlans_list, network).performClick()
        // Either outcome ends the wait: the continue button shows, or a password fragment appears.
        // pick then returns that fragment, or null.
        Host.waitUntil { activity.find<View>(WR.id.continue_btn).isShown || passwordScreen(activity) != null }
        return passwordScreen(activity)
    }

    private fun passwordScreen(activity: BleWiFiSetupActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<SetWlanPasswordBle>().firstOrNull()

    private fun enter(screen: SetWlanPasswordBle, input: Int, button: Int, password: String) {
        screen.requireView().find<TextView>(input).text = password
        screen.requireView().find<View>(button).performClick()
    }

    private fun setupIsDone(activity: BleWiFiSetupActivity, charger: BleCharger): Intent {
        // The done screen is read only once the charger's OTA has started, so the test waits for
        // that first.
        Host.waitUntil { charger.otaStarted }
        val done = shadowOf(activity).nextStartedActivity
        // The done screen must be the next started activity and carry the charger's ID as its
        // extra.
        assertEquals(SetupIsDoneActivity::class.java.name, done.component!!.className)
        assertEquals(charger.id, done.getStringExtra(SetupIsDoneActivity.DEVICE_ID_EXTRA_KEY))
        return done
    }

    @Test
    fun oneChargerIsSetUpOnALockedNetworkThroughToSetupIsDone() {
        val charger = charger()
        val activity = openBluetoothSetup()

        // A locked network always yields a password screen here, hence the non-null assertion.
        enter(pick(activity, "Home")!!, WR.id.password_input, WR.id.join, "secret")
        Host.waitUntil { activity.find<View>(WR.id.continue_btn).isShown }
        assertEquals("Home", charger.joined?.ssid)
        assertTrue(charger.rebooted)
        // The log keeps neither the charger's full address nor the values written to it or read.
        val log = FileLogger.getLogString()
        // The log must contain neither the charger's full address nor "hexValue=[" followed by a
        // hex digit, so no raw bytes written or read appear in it.
        assertFalse(log.contains(charger.address) || Regex("hexValue=\\[\\p{XDigit}").containsMatchIn(log))
        activity.find<View>(WR.id.continue_btn).performClick()

        val fragment = fragment(activity)
        // After continue, the max current dialog arrives as a child fragment of the setup
        // fragment.
        Host.waitUntil { fragment.childFragmentManager.fragments.any { it is SetMaxCurrentDialog } }
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<SetMaxCurrentDialog>().single()
        // A progress of 24 is what the charger must hold as its max current once setup is done.
        dialog.requireView().find<SeekBar>(WR.id.max_current_seekbar).progress = 24
        dialog.requireView().find<View>(WR.id.get_max_current_value_button).performClick()

        val done = setupIsDone(activity, charger)
        assertEquals(24, charger.maxCurrent)

        // Starts a control cloud server and points the app's environment at its URL. watch gets
        // the charger's ID, its name and a condition that holds once the charger has joined and
        // rebooted.
        val cloud = ControlCloud().start()
        BaseJuiceBoxApp.getEnvironmentRepository().saveControlApiUrl(cloud.url)
        cloud.watch(charger.id, charger.name) { charger.joined != null && charger.rebooted }
        val setupIsDoneScreen = Host.launch(SetupIsDoneActivity::class.java, done)
        // The test ends when the done screen hides its waiting text.
        Host.waitUntil { !setupIsDoneScreen.find<View>(R.id.it_will_take_tv).isShown }
        cloud.stop()
    }

    @Test
    fun aWrongPasswordShowsTheRetryPanelAndTheRightOneGoesOn() {
        val charger = charger()
        val activity = openBluetoothSetup()
        val screen = pick(activity, "Home")!!

        enter(screen, WR.id.password_input, WR.id.join, "wrong")
        // The retry panel lives inside the password fragment's own view.
        val retry = screen.requireView().find<View>(WR.id.wrong_password_layout)
        Host.waitUntil { retry.isShown }
        // A wrong password must not make the charger join any network.
        assertNull(charger.joined)

        retry.find<TextView>(WR.id.password_input).text = "secret"
        retry.find<View>(WR.id.done_button).performClick()
        Host.waitUntil { activity.find<View>(WR.id.continue_btn).isShown }
        assertEquals("Home", charger.joined?.ssid)
    }

    @Test
    fun proceedAnywayGoesOnWithoutSendingThePassword() {
        val charger = charger()
        val activity = openBluetoothSetup()
        val screen = pick(activity, "Home")!!
        enter(screen, WR.id.password_input, WR.id.join, "wrong")
        Host.waitUntil { screen.requireView().find<View>(WR.id.wrong_password_layout).isShown }
        // Counts the requests before proceeding, so the check below proves that no further request
        // was sent.
        val sent = charger.requests.size

        screen.requireView().find<View>(WR.id.proceed_anyway).performClick()
        Host.waitUntil { activity.find<View>(WR.id.continue_btn).isShown }
        assertEquals(sent, charger.requests.size)
    }

    @Test
    fun anOpenNetworkIsSelectedAndWithoutMaxCurrentTheFlowEnds() {
        // Continue goes straight to the done screen without the max current dialog, and the
        // charger's maxCurrent ends at 32 even though its hard limit is set to 16.
        val charger = charger().apply { hardMaxCurrent = 16 }
        val activity = openBluetoothSetup()

        assertNull(pick(activity, "Guest"))
        assertEquals("Guest", charger.joined?.ssid)
        activity.find<View>(WR.id.continue_btn).performClick()
        setupIsDone(activity, charger)
        assertEquals(32, charger.maxCurrent)
    }

    @Test
    fun twoChargersAreListedAndThePickedOneIsUsed() {
        charger(1)
        val second = charger(2)
        val activity = openBluetoothSetup()

        // Both chargers must be listed before the second one is picked; the open Guest network
        // must then be joined on charger 2.
        Host.waitUntil { activity.find<ViewGroup>(WR.id.ble_list).childCount == 2 }
        row(activity, WR.id.ble_list, "JuiceBox-2").performClick()
        assertNull(pick(activity, "Guest"))
        assertEquals("Guest", second.joined?.ssid)
    }

    @Test
    fun aChargerThatCannotScanOffersRetryAndTheMaxCurrent() {
        // A charger that fails "scan" makes the setup show the action dialog and the max current
        // view.
        val charger = charger().apply { failing = "scan" }
        val activity = openBluetoothSetup()
        val fragment = fragment(activity)

        Host.waitUntil { fragment.childFragmentManager.findFragmentByTag("ACTION_DIALOG") != null }
        Host.waitUntil { activity.find<View>(WR.id.set_max_current_view).isShown }
        activity.find<View>(WR.id.save_button).performClick()
        // Saving must send a request whose "set" field is "maxCurrent".
        Host.waitUntil { charger.requests.any { it.optString("set") == "maxCurrent" } }

        // The failure is cleared before the retry, so the second scan lists both networks.
        charger.failing = null
        val dialog = fragment.childFragmentManager.findFragmentByTag("ACTION_DIALOG") as ActionDialog
        // The dialog's positive action is the retry, which must bring the two networks back.
        dialog.requireView().find<View>(com.elranor.juicebox.uilib.R.id.positive_action).performClick()
        Host.waitUntil { activity.find<ViewGroup>(WR.id.wlans_list).childCount == 2 }
    }

    @Test
    fun reloadsFindTheChargerAndItsNetworksOnceThere() {
        val activity = openBluetoothSetup()
        // With no charger installed yet, the reload button appears once the search ends, within up
        // to 120 seconds.
        Host.waitUntil(120) { activity.find<View>(WR.id.reload_ble).isShown }
        // Installed only now and with no networks, so the reload finds the charger but offers the
        // network reload instead of a list.
        val charger = charger().apply { networks = emptyList() }
        activity.find<View>(WR.id.reload_ble).performClick()
        Host.waitUntil { activity.find<View>(WR.id.reload_wlans).isShown }

        charger.networks = listOf(home, guest)
        activity.find<View>(WR.id.reload_wlans).performClick()
        Host.waitUntil { activity.find<ViewGroup>(WR.id.wlans_list).childCount == 2 }
    }

    @Test
    fun configureViaWifiOpensTakeALookAndCloseEndsTheScreen() {
        val activity = openBluetoothSetup()
        activity.find<View>(WR.id.configure_via_wifi).performClick()
        // Leaving for the Wi-Fi path starts TakeLookActivity; close then finishes this activity.
        assertEquals(TakeLookActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.find<View>(WR.id.close_button).performClick()
        assertTrue(activity.isFinishing)
    }
}
