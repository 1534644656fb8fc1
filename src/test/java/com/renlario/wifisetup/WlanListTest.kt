/*
 * Drives the Wi-Fi list presenter against a charger reached through its proxy, with the phone
 * joined to the charger's hotspot. Results are watched through HostWlanList, a view that records
 * each call as a short string. listed() rescans, waits for the list and the charger's version
 * query, and returns the "Home" network. The tests then verify a password, select the network and
 * wait for setup to end, or for the failures the charger is set to produce. The presenter is built
 * lazily, so it exists only after phone() has applied the transport settings.
 */
package com.renlario.wifisetup

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renlario.juicebox.transports.Config
import com.renlario.juicebox.util.wlan.WlanModel
import com.renlario.juicebox.util.wlan.WlanSetupUtil
import com.renlario.juicebox.wifiSetup.WlanSetupInjector
import com.renlario.wifisetup.wlan_list.WlanListAdapter
import com.renlario.wifisetup.wlan_list.WlanListContract
import com.renlario.wifisetup.wlan_list.WlanListPresenterModule
import com.renlario.wifisetup.wlan_list.WlanListPresenterModule_ProvidePresenterFactory
import com.renlario.xinstaller.Host
import com.renlario.xinstaller.find
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONArray
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.HotspotCharger

/** A host's Wi-Fi list screen: it shows what the presenter hands it and notes each call. */
class HostWlanList : WlanListContract.View {
    /**
     * Each entry is a short tag, sometimes followed by the password or device ID, and the tests
     * look for whole entries with "in".
     */
    val calls = mutableListOf<String>()
    var wlans = listOf<WlanModel>()
    override fun setPresenter(presenter: WlanListContract.Presenter) {}
    override fun refreshLayout(isRefresh: Boolean) {}
    override fun selectWlan(wlanPassword: String) { calls += "select $wlanPassword" }
    override fun onFailSelectWlan(message: String, errorCode: Int, wlanPassword: String) { calls += "select failed" }
    override fun setVerifyState() { calls += "verifying" }
    override fun onFailVerifyWlan(isPasswordSaved: Boolean, wlanName: String, wlanPassword: String) { calls += "wrong $wlanPassword" }
    override fun startWlanEditPasswordActivity(isPasswordSaved: Boolean, wlanName: String, wlanPassword: String) { calls += "edit" }
    override fun onSetupIsDone(deviceID: String) { calls += "done $deviceID" }
    override fun loadDeviceID(deviceID: String) {}
    /**
     * Keeps the parsed list so the tests can pick a network from it and build an adapter over it.
     */
    override fun initWlansList(listWlan: String) { wlans = WlanModel.parseWlans(listWlan) }
    override fun cantLoadWlans() { calls += "no list" }
    override fun initUI() { calls += "shown" }
    override fun showErrorMessage(message: String) {}
    override fun showLoadingIndicator(message: String) {}
    override fun showLoadingIndicator() {}
    override fun hideLoadingIndicator() {}
}

@RunWith(RobolectricTestRunner::class)
class WlanListTest {
    /**
     * Started as each test instance is built and stopped in close(). It offers two networks: a
     * WPA2 "Home" with password "secret" and an open "Cafe" with no password.
     */
    private val charger = HotspotCharger("0912345678901234567890123", "Gecko/4.2.0", listOf(
        HotspotCharger.Network("Home", -50, "WPA2-AES", "secret", "aa:bb:cc:dd:ee:01", 6),
        HotspotCharger.Network("Cafe", -70, "Open", null, "aa:bb:cc:dd:ee:02", 11))).start()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val view = HostWlanList()
    /**
     * Made on first use, after phone() has joined the hotspot and pointed the transport settings
     * at the charger's proxy. startSetup runs before the presenter is created, and the presenter
     * takes the view before it is returned.
     */
    private val presenter by lazy {
        val util = WlanSetupInjector.provideWlanSetupUtil(context).apply { startSetup() }
        WlanListPresenterModule_ProvidePresenterFactory.create(WlanListPresenterModule(view, util)).get().also { it.takeView(view) }
    }

    @Before
    fun phone() {
        // The phone must already be on the charger's hotspot before the setup talks to the
        // charger.
        Host.joinWifi("JuiceBox-1a2")
        Config.ApplySettings(false, null, charger.proxy)
        WIFISetupScenario.getInstance(context)
    }

    @After
    fun close() {
        // runCatching keeps a failure while killing the setup util from stopping the charger being
        // shut down.
        runCatching { WlanSetupUtil.kill() }
        charger.stop()
    }

    private fun listed(): WlanModel {
        presenter.rescanNetworks()
        // Waits for both the shown list and the version query; the old-firmware test shows that
        // the reported version changes what the later steps send.
        Host.waitUntil { "shown" in view.calls && "get system.version" in charger.commands }
        // Drains replies still queued, so no late reply lands during the test's next step.
        Host.waitForQueuedReplies()
        return view.wlans.first { it.wlanName == "Home" }
    }

    @Test
    fun listVerifySaveSelectAndDone() {
        val home = listed()
        val adapter = WlanListAdapter(context, R.layout.wlan_item, view.wlans)
        // No recycled view and a throwaway parent, so getView builds a fresh row.
        val row = adapter.getView(view.wlans.indexOf(home), null, FrameLayout(context))
        assertEquals("Home", row.find<TextView>(R.id.wlan_name).text.toString())
        // The shadow records which resource the drawable came from; Home's signal of -50 must give
        // the three-point indicator.
        assertEquals(R.drawable.wlan_three_point_indicator, shadowOf(row.find<ImageView>(R.id.wlan_signal).drawable).createdFromResId)
        // The same network seen twice over Bluetooth, where no BSSID comes, is one network.
        val seen = JSONArray().put(JSONObject().put("ssid", "Home").put("rssi", -50).put("security", "WPA2"))
        // Parsing the same entry twice and merging the results into a set leaves one element, so
        // two models without a BSSID built from equal data are equal and hash alike.
        assertEquals(1, (WlanModel.parseWlans(seen) + WlanModel.parseWlans(seen)).toSet().size)
        assertEquals(View.VISIBLE, row.find<View>(R.id.is_locked_logo).visibility)
        // With two networks at indices 0 and 1, one minus Home's index gives the other row. For
        // example, Home at 0 gives row 1, the open Cafe, whose lock icon must be invisible.
        assertEquals(View.INVISIBLE, adapter.getView(1 - view.wlans.indexOf(home), null, FrameLayout(context))
            .find<View>(R.id.is_locked_logo).visibility)

        // Verifying with save on must end in selectWlan with "secret" and store the name and
        // password in the scenario.
        presenter.verifyWlan(home, true, "Home", "secret", context)
        Host.waitUntil { "select secret" in view.calls }
        val saved = WIFISetupScenario.getInstance(context).loadCredentialWifi()
        assertEquals("Home" to "secret", saved.wlanName to saved.password)

        presenter.selectWlan(home, "secret", 0)
        // The whole select sequence gets up to 30 seconds and must end with done for the charger's
        // ID. Afterwards the charger must have saved, updated, rebooted and switched to Home.
        Host.waitUntil(30) { "done ${charger.id}" in view.calls }
        assertTrue(charger.saved && charger.updated && charger.rebooted)
        assertEquals("Home", charger.ssid)
    }

    @Test
    fun wrongPasswordAndFailedSaveAreReported() {
        val home = listed()
        // Verifying with a wrong password must report that password back to the view as wrong.
        presenter.verifyWlan(home, false, "Home", "guess", context)
        Host.waitUntil { "wrong guess" in view.calls }
        // Makes the charger fail its save step, so selecting reports a failure and no reboot or
        // done follows.
        charger.failing = "save"
        presenter.selectWlan(home, "secret", 0)
        Host.waitUntil { "select failed" in view.calls }
        assertTrue(!charger.rebooted && "done ${charger.id}" !in view.calls)
        presenter.rescanNetworks()
        // The reply to this rescan arrives after the view is dropped; waiting for queued replies
        // lets it be handled before the test ends.
        presenter.dropView()   // the screen is left before the list comes
        Host.waitForQueuedReplies()
    }

    @Test
    fun oldFirmwareSkipsTheCheckAndAFailedUpdateStillReboots() {
        // With the older version string, verification sends no "nve wifi" command and goes
        // straight to the edit screen, as the assertion after verifyWlan checks.
        charger.version = "Gecko/4.0.0"
        val home = listed()
        presenter.verifyWlan(home, false, "Home", "secret", context)
        assertTrue("edit" in view.calls && charger.commands.none { it.startsWith("nve wifi") })
        // Makes the dfuu step fail; the flow must still send "ota", reboot the charger and reach
        // done.
        charger.failing = "dfuu"
        presenter.selectWlan(home, "secret", 0)
        Host.waitUntil(30) { "done ${charger.id}" in view.calls }
        assertTrue("ota" in charger.commands && charger.rebooted)
    }
}
