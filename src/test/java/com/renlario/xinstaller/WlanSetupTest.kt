/*
 * Drives the Wi-Fi setup flow against a HotspotCharger and a ControlCloud. Before each test the
 * phone is put on the charger's hotspot, and the app's proxy and control URL are pointed at these
 * two servers. Helpers open the setup screen once its list and version query have settled, pick a
 * network by its row text, and find the password fragment. Another helper finishes through
 * Continue, checks that the charger saved, rebooted and updated, and checks that
 * SetupIsDoneActivity receives the charger's id. Tests that need another network or firmware
 * version change the phone's Wi-Fi or the charger's fields before the screen opens. After each
 * test the screens are closed, any running setup is killed and both servers are stopped.
 */
package com.renlario.xinstaller

import android.content.ClipboardManager
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renlario.juicebox.BaseJuiceBoxApp
import com.renlario.juicebox.transports.Config
import com.renlario.juicebox.util.wlan.WIFISetupBaseScenario
import com.renlario.juicebox.util.wlan.WlanSetupUtil
import com.renlario.wifisetup.R as WR
import com.renlario.wifisetup.ble.views.ActionDialog
import com.renlario.xinstaller.done.SetupIsDoneActivity
import com.renlario.xinstaller.wlan.SetWlanPasswordFragment
import com.renlario.xinstaller.wlan.manual_setup.ManualSetupInstallerActivity
import com.renlario.xinstaller.wlan.setup.WlanSetupActivity
import com.renlario.xinstaller.wlan.setup.WlanSetupFragment
import com.renlario.xinstaller.wlan.take_look.TakeLookActivity
import com.renlario.xinstaller.wlan.wlan_edit_password.WlanEditPasswordActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.ControlCloud
import standin.HotspotCharger
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WlanSetupTest {

    /**
     * A new charger and cloud are started for each test instance. Home is WPA2-AES with the
     * password "secret", and Cafe is open with no password.
     */
    private val charger = HotspotCharger("0912345678901234567890123", "Gecko/4.2.0", listOf(
        HotspotCharger.Network("Home", -50, "WPA2-AES", "secret", "aa:bb:cc:dd:ee:01", 6),
        HotspotCharger.Network("Cafe", -70, "Open", null, "aa:bb:cc:dd:ee:02", 11))).start()
    private val cloud = ControlCloud().start()

    @Before
    fun phone() {
        // This hotspot name is the same one that cloud.watch uses later, so the later online check
        // matches.
        Host.joinWifi("JuiceBox-1a2")
        Config.ApplySettings(false, null, charger.proxy)
        BaseJuiceBoxApp.getEnvironmentRepository().saveControlApiUrl(cloud.url)
    }

    @After
    fun close() {
        Host.closeAll()
        // runCatching drops any exception from kill, so teardown still stops both servers when no
        // setup was running.
        runCatching { WlanSetupUtil.kill() }
        charger.stop()
        cloud.stop()
    }

    private fun openWlanSetup(): WlanSetupActivity {
        val activity = Host.launch(WlanSetupActivity::class.java)
        // Two rows, one for each network the charger reports.
        Host.waitUntil { activity.find<ViewGroup>(R.id.wlans_list).childCount == 2 }
        // Waits until the charger has been asked its version, so a pick cannot run ahead of the
        // firmware check.
        Host.waitUntil { "get system.version" in charger.commands }
        Host.waitForQueuedReplies()
        return activity
    }

    private fun pick(activity: WlanSetupActivity, name: String) {
        val list = activity.find<ViewGroup>(R.id.wlans_list)
        (0 until list.childCount).map { list.getChildAt(it) }.first { viewTexts(it).contains(name) }.performClick()
    }

    private fun passwordScreen(activity: WlanSetupActivity): View {
        val fragments = activity.supportFragmentManager
        // The fragment is added asynchronously after the pick. single() fails if two are present.
        Host.waitUntil { fragments.fragments.any { it is SetWlanPasswordFragment } }
        return fragments.fragments.filterIsInstance<SetWlanPasswordFragment>().single().requireView()
    }

    private fun continueToDone(activity: WlanSetupActivity): Intent {
        // Uses the longest bound here, since save, reboot and update must all happen before
        // Continue shows, as the next line asserts.
        Host.waitUntil(30) { activity.find<View>(R.id.continue_btn).isShown }
        assertTrue(charger.saved && charger.rebooted && charger.updated)
        activity.find<View>(R.id.continue_btn).performClick()
        val done = shadowOf(activity).nextStartedActivity
        assertEquals(SetupIsDoneActivity::class.java.name, done.component!!.className)
        // The id handed on must be the charger's own, since the done screen polls the cloud with
        // it.
        assertEquals(charger.id, done.getStringExtra(SetupIsDoneActivity.DEVICE_ID_EXTRA_KEY))
        return done
    }

    @Test
    fun takeALookOpensTheHotspotInstructions() {
        // Overrides the hotspot join from phone(), so the instructions start on an ordinary
        // network.
        Host.joinWifi("Home")
        val activity = Host.launch(TakeLookActivity::class.java)
        activity.find<View>(R.id.add_another).performClick()
        Host.next(activity, ManualSetupInstallerActivity::class.java)
    }

    @Test
    fun theInstructionsCopyThePasswordOpenWifiSettingsAndMoveOnOnceOnTheHotspot() {
        Host.joinWifi("Home")
        val activity = Host.launch(ManualSetupInstallerActivity::class.java)
        activity.find<View>(R.id.wlan_password_info).performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // The copied text must be exactly this fixed string, confirmed by a toast.
        assertEquals("GoElectric", clipboard!!.primaryClip!!.getItemAt(0).text)
        assertEquals(activity.getString(R.string.xinst_copied_password), ShadowToast.getTextOfLatestToast())

        activity.find<View>(R.id.start_config).performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.action)
        activity.find<View>(R.id.setting_image).performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // Coming back while still on Home must start nothing; only a return made while on the
        // hotspot moves on, and it does so once.
        Host.comeBack(activity, settings)
        assertNull(shadowOf(activity).nextStartedActivity)
        Host.joinWifi("JuiceBox-1a2")
        Host.comeBack(activity, settings)
        Host.next(activity, WlanSetupActivity::class.java)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aLockedNetworkIsVerifiedAfterAWrongPasswordAndTheChargerIsSetUp() {
        val activity = openWlanSetup()
        pick(activity, "Home")
        val screen = passwordScreen(activity)
        // The charger's password is "secret", so this first join fails and the retry layout
        // appears.
        screen.find<TextView>(WR.id.password_input).text = "wrong"
        screen.find<View>(WR.id.join).performClick()
        val retry = screen.find<View>(WR.id.wrong_password_layout)
        Host.waitUntil { retry.isShown }

        retry.find<TextView>(WR.id.password_input).text = "secret"
        retry.find<View>(WR.id.done_button).performClick()
        val done = continueToDone(activity)
        // Compares the SSID and the password as one pair.
        assertEquals("Home" to "secret", charger.ssid to charger.password)

        // The watch is registered only now, so the done screen's poll follows the charger's own
        // online state.
        cloud.watch(charger.id, "JuiceBox-1a2") { charger.online }
        val setupIsDone = Host.launch(SetupIsDoneActivity::class.java, done)
        Host.waitUntil { !setupIsDone.find<View>(R.id.it_will_take_tv).isShown }
    }

    @Test
    fun anOpenNetworkIsSelectedWithoutAPassword() {
        val activity = openWlanSetup()
        pick(activity, "Cafe")
        continueToDone(activity)
        assertEquals("Cafe", charger.ssid)
        assertTrue(charger.commands.none { it.startsWith("set wl p") })
    }

    @Test
    fun oldFirmwareTakesThePasswordFromTheEditScreen() {
        // The older version is set before the screen opens, so the version check sends the
        // password through the edit screen. The "secre" typed first is replaced there.
        charger.version = "Gecko/4.0.5"
        val activity = openWlanSetup()
        pick(activity, "Home")
        val screen = passwordScreen(activity)
        screen.find<TextView>(WR.id.password_input).text = "secre"
        screen.find<View>(WR.id.join).performClick()

        // Robolectric does not run started activities by itself, so the edit screen is launched
        // from the recorded intent and its result is fed back with receiveResult.
        val request = shadowOf(activity).nextStartedActivity
        val edit = Host.launch(WlanEditPasswordActivity::class.java, request)
        edit.find<TextView>(WR.id.wlan_password_edit).text = "secret"
        edit.find<View>(WR.id.button_done).performClick()
        assertTrue(edit.isFinishing)
        shadowOf(activity).receiveResult(request, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)

        continueToDone(activity)
        // No nve wifi command is sent on this firmware, yet the password still arrives as
        // "secret".
        assertTrue(charger.commands.none { it.startsWith("nve wifi") })
        assertEquals("secret", charger.password)
    }

    @Test
    fun theEditScreenOpensWithoutANetwork() {
        val from = Host.launch(TakeLookActivity::class.java)
        // A null network opens the edit screen with an empty name and the given password.
        WlanEditPasswordActivity.start(from, null, "secret")
        val edit = Host.next(from, WlanEditPasswordActivity::class.java)
        assertEquals("", edit.find<TextView>(WR.id.wlan_name).text.toString())
        assertEquals("secret", edit.find<TextView>(WR.id.wlan_password_edit).text.toString())
    }

    @Test
    fun theListComesOnceThePhoneJoinsTheHotspotAfterTheScreenOpened() {
        // The screen opens while the phone is on Home; the list must still arrive once the phone
        // joins the hotspot afterwards.
        Host.joinWifi("Home")
        val activity = Host.launch(WlanSetupActivity::class.java)
        Host.joinWifi("JuiceBox-1a2")
        Host.waitUntil { activity.find<ViewGroup>(R.id.wlans_list).childCount == 2 }
        // The phone stays bound to the hotspot, and nothing is left watching for networks.
        assertTrue(setupWatches().isEmpty())
    }

    /** The network callbacks that the hotspot setup has left registered. */
    private fun setupWatches() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        .networkCallbacks.filter { it.javaClass.name.startsWith(WIFISetupBaseScenario::class.java.name) }

    @Test
    fun aHotspotNetworkNotOfferedInTimeLeavesNothingWatchingForNetworks() {
        Host.joinWifi("Home")
        Host.launch(WlanSetupActivity::class.java)
        Host.joinWifi("JuiceBox-1a2")
        // Advances the main looper's clock by 40 seconds and runs every task that falls due, so
        // any setup timeout fires without the list ever arriving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40))
        assertTrue(setupWatches().isEmpty())
    }

    @Test
    fun aChargerThatSeesNoNetworksOffersReload() {
        // Kept so that the reload below can restore both networks.
        val networks = charger.networks
        charger.networks = emptyList()
        val activity = Host.launch(WlanSetupActivity::class.java)
        Host.waitUntil { activity.find<View>(R.id.reload_wlans).isShown }

        charger.networks = networks
        activity.find<View>(R.id.reload_wlans).performClick()
        Host.waitUntil { activity.find<ViewGroup>(R.id.wlans_list).childCount == 2 }
    }

    @Test
    fun aFailedSaveShowsTheFailureDialog() {
        // The charger answers the save command with an error, so choosing Cafe ends in the failure
        // dialog instead of Continue.
        charger.failing = "save"
        val activity = openWlanSetup()
        pick(activity, "Cafe")
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WlanSetupFragment>().single()
        Host.waitUntil { fragment.childFragmentManager.findFragmentByTag("ACTION_DIALOG") != null }
        assertTrue(viewTexts(fragment.childFragmentManager.findFragmentByTag("ACTION_DIALOG")!!.requireView())
            .contains(activity.getString(R.string.wlan_list_cant_connect_to_wifi)))
    }

    @Test
    fun leavingTheHotspotShowsTheLostConnectionDialogAndManualSetup() {
        val activity = openWlanSetup()
        // Leaving the hotspot after the list has loaded must bring up the lost-connection dialog
        // in the setup fragment.
        Host.joinWifi("Home")
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WlanSetupFragment>().single()
        Host.waitUntil { fragment.childFragmentManager.findFragmentByTag("ACTION_DIALOG") != null }
        val dialog = fragment.childFragmentManager.findFragmentByTag("ACTION_DIALOG") as ActionDialog
        assertTrue(viewTexts(dialog.requireView()).contains(activity.getString(R.string.jn_device_disconnected)))
        // The dialog's positive action leads to the manual setup instructions.
        dialog.requireView().find<View>(com.elranor.juicebox.uilib.R.id.positive_action).performClick()
        Host.next(activity, ManualSetupInstallerActivity::class.java)
    }
}
