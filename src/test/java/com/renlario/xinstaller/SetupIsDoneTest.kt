/*
 * Tests the finished-setup screen against a local ControlCloud. Each test launches
 * SetupIsDoneActivity with a fixed device id. The cloud reports that charger under the hotspot
 * name only while the online flag is true, so a test decides when the charger shows up by flipping
 * that flag. Results are judged by the it_will_take_tv message hiding and by the requests the
 * cloud recorded.
 */
package com.renlario.xinstaller

import android.content.Intent
import android.view.View
import com.renlario.juicebox.BaseJuiceBoxApp
import com.renlario.xinstaller.ble.BleWiFiSetupActivity
import com.renlario.xinstaller.done.SetupIsDoneActivity
import com.renlario.xinstaller.wlan.take_look.TakeLookActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothAdapter
import standin.ControlCloud

@RunWith(RobolectricTestRunner::class)
class SetupIsDoneTest {

    /**
     * JUnit makes a new instance for each test, so each test starts its own cloud with an empty
     * request list.
     */
    private val cloud = ControlCloud().start()
    /**
     * Read by the watch lambda on every call, so setting it mid-test changes the cloud's next
     * answer.
     */
    private var online = false

    @Before
    fun settings() {
        // Runs before each test's done() launch, so the screen talks to this cloud from its first
        // poll.
        BaseJuiceBoxApp.getEnvironmentRepository().saveControlApiUrl(cloud.url)
        cloud.watch("0912345678901234567890123", "JuiceBox-1a2") { online }
    }

    @After
    fun close() {
        Host.closeAll()
        cloud.stop()
    }

    private fun done(): SetupIsDoneActivity = Host.launch(SetupIsDoneActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SetupIsDoneActivity::class.java)
            .putExtra(SetupIsDoneActivity.DEVICE_ID_EXTRA_KEY, "0912345678901234567890123"))

    @Test
    fun theMessageHidesOnceTheChargerIsOnline() {
        online = true
        val activity = done()
        Host.waitUntil { !activity.find<View>(R.id.it_will_take_tv).isShown }
        // The first recorded request shows which command the screen opens its poll with.
        assertEquals("get_units_byIP", cloud.requests.first().getString("cmd"))
    }

    @Test
    fun aChargerNotYetOnlineIsFoundByALaterPoll() {
        // Online is still false here, so the first poll cannot find the charger and the message
        // must stay shown.
        val activity = done()
        Host.waitUntil { cloud.requests.isNotEmpty() }
        assertTrue(activity.find<View>(R.id.it_will_take_tv).isShown)
        online = true
        // Uses an explicit bound of 15, since the message can only hide after a poll that comes
        // later than the first.
        Host.waitUntil(15) { !activity.find<View>(R.id.it_will_take_tv).isShown }
        assertTrue(cloud.requests.size >= 2)
    }

    @Test
    fun aPollAfterAnErrorReplyStillFindsTheCharger() {
        // The cloud answers this command with an error. Clearing it together with going online
        // checks that the screen keeps polling past an error reply.
        cloud.failing = "get_units_byIP"
        val activity = done()
        Host.waitUntil { cloud.requests.isNotEmpty() }
        online = true
        cloud.failing = null
        Host.waitUntil(15) { !activity.find<View>(R.id.it_will_take_tv).isShown }
    }

    @Test
    fun addAnotherStartsBluetoothSetupOrTheWifiFlow() {
        val activity = done()
        activity.find<View>(R.id.add_another).performClick()
        // nextStartedActivity returns and removes the oldest started intent, so each check reads
        // its own click's target.
        assertEquals(BleWiFiSetupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // With no adapter, the same click on a fresh screen must lead to the Wi-Fi flow instead of
        // Bluetooth.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        val second = done()
        second.find<View>(R.id.add_another).performClick()
        assertEquals(TakeLookActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
    }
}
