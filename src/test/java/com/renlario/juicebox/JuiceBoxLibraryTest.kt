/*
 * Tests of the app's entry points against a local ControlCloud server that each test instance
 * starts and then stops after the test. The calls covered are initManager with a stored server
 * URL, a PIN change, pairing and state reads in two server reply forms, notifications, error
 * codes, and account refresh. Static helpers are covered too: the saved device id, formatting, the
 * file log, stored URLs, proxy parsing, relative times and units. Async calls wait through done()
 * and freshState() from JuiceBoxControlTest.kt, or by polling isCompleted.
 */
package com.renlario.juicebox

import com.renlario.juicebox.data.JBException
import com.renlario.juicebox.data.JBPlotPointContainer
import com.renlario.juicebox.data.JuiceBox
import com.renlario.juicebox.data.JuiceBoxManager
import com.renlario.juicebox.data.JuiceBoxState
import com.renlario.juicebox.data.JuiceBoxSearchEntry
import com.renlario.juicebox.data.PinChangeImpl
import com.renlario.juicebox.data.notifications.NotificationSettingsModel
import com.renlario.juicebox.util.AsyncResult
import com.renlario.juicebox.transports.Config
import com.renlario.juicebox.util.FileLogger
import com.renlario.juicebox.util.FormatUtils
import com.renlario.juicebox.util.TimeUtils
import com.renlario.juicebox.util.UnitsUtil
import com.renlario.xinstaller.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ControlCloud
import java.io.File

@RunWith(RobolectricTestRunner::class)
class JuiceBoxLibraryTest {

    private val app = BaseJuiceBoxApp.getInstance()
    private val cloud = ControlCloud().start()

    @After
    fun close() = cloud.stop()

    @Test
    fun theManagerFromInitManagerFindsLocalBoxesAtTheConfiguredServer() {
        // Saved before initManager, so the manager it builds talks to this cloud.
        BaseJuiceBoxApp.getEnvironmentRepository().saveControlApiUrl(cloud.url)
        cloud.watch("0912345678901234567890123", "Garage") { true }
        app.initManager("en")

        var found: Array<JuiceBoxSearchEntry>? = null
        var error: Throwable? = null
        var done = false
        // The callback records the error and the entries, then marks the call done so the wait
        // below can end.
        app.mManager().findLocalBoxes { e, entries -> error = e; found = entries; done = true }
        Host.waitUntil(20) { done }
        assertNull(error)
        assertEquals(listOf("0912345678901234567890123"), found!!.map { it.id })
        assertEquals("Garage", found!!.single().displayName())
    }

    @Test
    fun aPinChangeRunsItsStepsAskingTheCallerBetweenThem() {
        // The box is added but not paired before the PIN change starts.
        val box = JuiceBoxManager(app, cloud.url).addBox("0912345678901234567890123", false)
        val asked = mutableListOf<String>()
        var finished: AsyncResult<Void>? = null
        PinChangeImpl.startPinChange(box, "4321", object : AsyncResult.CallbackWithProgress<Void, String> {
            // Records each prompt and returns true, letting the change go on to its next step
            // every time.
            override fun onProgress(progress: String, r: AsyncResult<Void>): Boolean { asked.add(progress); return true }
            override fun onCompleted(r: AsyncResult<Void>) { finished = r }
        })
        Host.waitUntil(20) { finished != null }
        assertNull(finished!!.error)
        // Exactly two prompts are expected, in this order.
        assertEquals(listOf("Press the charger's button.", "Wait for the light."), asked)
        assertEquals("4321", cloud.pins["0912345678901234567890123"])
    }

    @Test
    fun aPairedBoxReportsItsStateInEitherServerFormAndKeepsItsNotifications() {
        val box = JuiceBoxManager(app, cloud.url).addBox("0912345678901234567890123", false)
        assertEquals("tk0912345678901234567890123", done<String> { box.pairDeviceAsync("1234", it) }.get())

        // null and then true for cloud.tou make the cloud answer in each of its two forms. Both
        // must parse to CHARGING at 16.0.
        for (form in listOf(null, true)) {
            cloud.tou = form
            val state = box.freshState()
            assertNull(state.error)
            assertEquals(JuiceBoxState.EState.CHARGING, state.get().state)
            assertEquals(16.0, state.get().charge_current, 0.01)
        }

        val loaded = box.getNotificationAsync(null)
        Host.waitUntil(20) { loaded.isCompleted }
        // Flips charging_done to false on the loaded settings, then saves them. The cloud's copy
        // must show the change.
        val settings = loaded.get().toJSON().put("charging_done", false)
        val saved = box.setNotificationAsync(NotificationSettingsModel(settings), null)
        Host.waitUntil(20) { saved.isCompleted }
        assertNull(saved.error)
        assertEquals(false, cloud.notifications["0912345678901234567890123"]!!.getBoolean("charging_done"))

        // The cloud fails get_plot, and the plot request must surface code 1002. The flag is then
        // cleared for the calls that follow.
        cloud.failing = "get_plot"
        assertEquals(1002, (done<JBPlotPointContainer> { box.requestEnergyAndPricePlot(null, it) }.error as JBException).errorCode)
        cloud.failing = null

        assertEquals(1500, (done<String> { box.pairDeviceAsync("0000", it) }.error as JBException).errorCode)
    }

    @Test
    fun refreshingTheAccountsBoxesReplacesTheListOrFailsWhenItHasNone() {
        val manager = JuiceBoxManager(app, cloud.url)
        // A sentinel value, so a failure reported with a null reason still ends the wait.
        var failed: String? = "not called"
        var refreshed: List<String>? = null
        val callback = object : JuiceBoxManager.RefreshDevicesCallback {
            override fun onRefreshed(list: List<JuiceBox>) { refreshed = list.map { it.id } }
            override fun failedToRefresh(reason: String?) { failed = reason }
        }
        // With no account list on the cloud, the refresh must fail and never call onRefreshed.
        manager.refreshJuiceNetDevices(callback)
        Host.waitUntil(20) { failed != "not called" }
        assertNull(refreshed)

        cloud.watch("0912345678901234567890123", "Garage") { true }
        // Links the id to this manager's device so the second refresh returns it.
        cloud.accounts[manager.deviceInfo.id] = mutableListOf("0912345678901234567890123")
        manager.refreshJuiceNetDevices(callback)
        Host.waitUntil(20) { refreshed != null }
        assertEquals(listOf("0912345678901234567890123"), refreshed)
    }

    @Test
    fun theManagersDeviceIdIsKeptAcrossLaunches() {
        val first = JuiceBoxManager(app, cloud.url).deviceInfo.id
        // A second manager gets the same device id, so the id is kept between launches.
        assertEquals(first, JuiceBoxManager(app, cloud.url).deviceInfo.id)
    }

    @Test
    fun datesAndNumbersAreFormattedAsAsked() {
        // The value is read as seconds. 1,700,000,000 seconds after the epoch falls in 2023 in
        // every time zone.
        assertEquals("2023", FormatUtils.getDate(1_700_000_000, "yyyy"))
        // The formatter at index 2 gives two decimal places.
        assertEquals("1.50", FormatUtils.mNumberFormatter[2].format(1.5))
    }

    @Test
    fun theLogIsWrittenFoundAndRemoved() {
        FileLogger.log("first entry")
        assertTrue(FileLogger.getLogString().contains("first entry"))
        // The log file lives in the app's files directory under LOG_FILE_NAME.
        val file = File(app.filesDir, FileLogger.LOG_FILE_NAME)
        assertTrue(file.exists())
        FileLogger.removeLogFile()
        assertFalse(file.exists())
    }

    @Test
    fun settingsAreStoredAndTheProxyIsParsedOrCleared() {
        val environment = BaseJuiceBoxApp.getEnvironmentRepository()
        environment.saveControlApiUrl("http://example.test/")
        environment.saveB2CDashboardUrl("http://dashboard.test/")
        assertEquals("http://example.test/", environment.controlApiUrl)
        assertEquals("http://dashboard.test/", environment.b2CDashboardUrl)

        Config.ApplySettings(false, null, "proxy.test:8080")
        // "host:port" gives that port.
        assertEquals(8080, Config.Proxy().port)
        Config.ApplySettings(false, null, "proxy.test")
        // With no port given, 8888 is used.
        assertEquals(8888, Config.Proxy().port)
        Config.ApplySettings(false, null, "proxy.test:port")
        // A port that is not a number leaves no proxy, and so does a null setting.
        assertNull(Config.Proxy())
        Config.ApplySettings(false, null, null)
        assertNull(Config.Proxy())
    }

    @Test
    fun relativeTimesAndUnitsGiveTheirStrings() {
        val now = 1_000_000L
        // Five seconds back is "just now".
        assertEquals(app.getString(R.string.time_just_now), TimeUtils.formatRelativeTime(now - 5, now))
        // 150 s gives "3 minutes ago", so 2.5 minutes is shown as 3.
        assertEquals("3 minutes ago", TimeUtils.formatRelativeTime(now - 150, now))
        assertEquals("1 hour 30 minutes ago", TimeUtils.formatRelativeTime(now - 5400, now))
        // 30 hours back is "yesterday", while 50 hours back is "2 days ago".
        assertEquals(app.getString(R.string.time_yesterday), TimeUtils.formatRelativeTime(now - 30 * 3600, now))
        assertEquals("2 days ago", TimeUtils.formatRelativeTime(now - 50 * 3600, now))

        val context = RuntimeEnvironment.getApplication()
        UnitsUtil.overrideMetrics(true, context)
        val metric = UnitsUtil.getUnit(context)
        // In metric units, 1500 m becomes 2.
        assertEquals(2, metric.rangeFromMeters(1500))
        assertEquals("kilometers", metric.getUnitRangeNameWithNumber(2.0))
        UnitsUtil.overrideMetrics(false, context)
        val imperial = UnitsUtil.getUnit(context)
        assertNotEquals(metric, imperial)
        // In imperial units, 21 °C becomes 69. The exact value, 21 × 9 / 5 + 32, is 69.8, so the
        // fraction is cut off rather than rounded.
        assertEquals(69, imperial.convertTemperatureFromCelsius(21))
        assertEquals("mile", imperial.getUnitRangeNameWithNumber(1.0))
    }
}
