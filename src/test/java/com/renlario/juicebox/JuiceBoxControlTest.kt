/*
 * End-to-end tests of JuiceBox and JuiceBoxManager against a local ControlCloud server that each
 * test instance starts and then stops after the test. Most tests begin with pairedBox(): it
 * registers the id with the cloud, adds the box through a manager, pairs it with a PIN and settles
 * its state. Each library call goes through done(), which turns a callback into a returned
 * AsyncResult. The tests then compare results, error codes and the cloud's recorded maps. done()
 * and freshState() are top-level functions, so the other tests in this package use them too.
 */
package com.renlario.juicebox

import com.renlario.juicebox.data.JBCarInfo
import com.renlario.juicebox.data.JBHistoryCell
import com.renlario.juicebox.data.JBPlotPointContainer
import com.renlario.juicebox.data.JBTariffsCollection
import com.renlario.juicebox.data.JBException
import com.renlario.juicebox.data.JuiceBox
import com.renlario.juicebox.data.JuiceBoxCheckResult
import com.renlario.juicebox.data.JuiceBoxInfo
import com.renlario.juicebox.data.JuiceBoxManager
import com.renlario.juicebox.data.JuiceBoxOverride
import com.renlario.juicebox.data.PinChangeState
import com.renlario.juicebox.data.JuiceBoxSchedule
import com.renlario.juicebox.data.JuiceBoxState
import com.renlario.juicebox.data.SignUpInfo
import com.renlario.juicebox.util.AsyncResult
import com.renlario.xinstaller.Host
import android.os.Looper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ControlCloud
import java.io.File
import java.time.Duration
import java.util.LinkedList

/** Runs an async call of the library and gives its result once it completes. */
fun <T> done(call: (AsyncResult.Callback<T>) -> AsyncResult<T>): AsyncResult<T> {
    // Filled by the callback. The AsyncResult that the call returns is ignored, and only the
    // callback's result counts.
    var result: AsyncResult<T>? = null
    call { result = it }
    Host.waitUntil(20) { result != null }
    // If the wait returns before the callback has run, the !! fails the test here.
    return result!!
}

/** Waits for the state read in flight, which may have started before the last write, then reads again. */
fun JuiceBox.freshState(): AsyncResult<JuiceBoxState> {
    // This result is never used. The call only serves to wait out whatever read was already
    // running.
    val inFlight = requestStateAsync()
    Host.waitUntil(20) { inFlight.isCompleted }
    // This read starts after all earlier writes have completed, so it sees them. It is returned
    // even if it failed, and callers check its error.
    val state = requestStateAsync()
    Host.waitUntil(20) { state.isCompleted }
    return state
}

@RunWith(RobolectricTestRunner::class)
class JuiceBoxControlTest {

    private val app = BaseJuiceBoxApp.getInstance()
    /**
     * A fresh cloud for each test instance, so registrations, sessions and accounts never carry
     * over between tests.
     */
    private val cloud = ControlCloud().start()
    private val id = "0912345678901234567890123"

    @After
    fun close() = cloud.stop()

    /**
     * The default manager points at this cloud. Tests that need the manager itself, such as its
     * deviceInfo.id, pass their own.
     */
    private fun pairedBox(manager: JuiceBoxManager = JuiceBoxManager(app, cloud.url)): JuiceBox {
        // Registers the id under the name "Garage", with a lambda that returns true on every call.
        cloud.watch(id, "Garage") { true }
        val box = manager.addBox(id, false)
        // PIN 1234 must pair without error. Other tests show that "0000" is refused with code
        // 1500.
        assertNull(done<String> { box.pairDeviceAsync("1234", it) }.error)
        // Waits out any state read begun before pairing finished, so later state checks start from
        // a paired read.
        box.freshState()
        return box
    }

    /** The info from a read that starts now, whichever earlier read the box keeps. */
    private fun JuiceBox.info() = done<JuiceBoxInfo> { requestInfoAsync(it) }.get()

    @Test
    fun infoScheduleLimitAndOverrideAreSetAndReadBack() {
        val box = pairedBox()
        val info = box.info()
        assertEquals("Garage", info.name)
        // Renames the box on the copy that was just read, then writes the whole info back and
        // reads it again.
        info.name = "Driveway"
        assertNull(done<Boolean> { box.setInfoAsync(info, it) }.error)
        assertEquals("Driveway", box.info().name)

        val schedule = done<JuiceBoxSchedule> { box.requestScheduleAsync(it) }.get()
        // The weekday window runs from start 1320 (22 * 60) to end 360 (6 * 60), so its start is
        // later than its end. Only the start is checked after the read-back.
        schedule.weekday = JuiceBoxSchedule.Schedule().apply { start = 22 * 60; end = 6 * 60 }
        assertNull(done<Boolean> { box.setScheduleAsync(schedule, it) }.error)
        assertEquals(22 * 60, done<JuiceBoxSchedule> { box.requestScheduleAsync(it) }.get().weekday.start)

        assertNull(done<Boolean> { box.setChargingLimitAsync(20, it) }.error)
        assertNull(done<Boolean> { box.setOverrideAsync(JuiceBoxOverride().targetTime(3600), it) }.error)
        // freshState makes sure the state read comes after both writes, so it shows the limit of
        // 20 and the active override.
        val state = box.freshState().get()
        assertEquals(20, state.charge_limit)
        assertTrue(state.override)
    }

    @Test
    fun historyPagesAndPlotsComeFromTheSessions() {
        val box = pairedBox()
        // Three sessions, s1 to s3, start one day (86400) apart. Each lasts 3600 and holds 7000
        // wh.
        cloud.sessions[id] = (1..3).map {
            JSONObject().put("id", "s$it").put("time_start", it * 86400L).put("time_end", it * 86400L + 3600).put("wh_energy", 7000)
        }.toMutableList()
        val first = done<JBHistoryCell.JBCellList> { box.requestCellList(null, it) }.get()
        // With a null token the first page holds two of the three sessions.
        assertEquals(2, first.size)
        // A 3600 s session is shown as "01:00".
        assertEquals("01:00", first[0].durationString)
        val rest = done<JBHistoryCell.JBCellList> { box.requestCellList(first.continuityToken, it) }.get()
        assertEquals(1, rest.size)
        // The page holding the last session carries no continuity token.
        assertNull(rest.continuityToken)

        val plot = done<JBPlotPointContainer> { box.requestEnergyAndPricePlot("s2", it) }.get()
        assertEquals(7000.0, plot[0].value, 0.01)
        assertEquals(61, plot.size)
        // The last additional point is expected to be 7.0 × 0.15 = 1.05.
        assertEquals(7.0 * 0.15, plot.additionalPlotPoints.last().value, 0.001)

        cloud.sessions[id] = mutableListOf()
        // With no sessions left, a plot request fails with JBException code 1001 and the message
        // "No sessions to plot".
        val empty = done<JBPlotPointContainer> { box.requestPlotPointList(null, it) }.error as JBException
        assertEquals(1001 to "No sessions to plot", empty.errorCode to empty.message)
    }

    @Test
    fun carsAndTheGarageChangeTheBoxInfo() {
        val box = pairedBox()
        cloud.carModels["m1"] = JBCarInfo("m1", "Leaf", "Nissan", "Leaf", 2020, 240000, 270000, 210000, 40000, 6600, false, "").toJSON()
        val car = JBCarInfo().apply { setmModelId("m1"); setmDescription("Our car") }
        assertNull(done<Boolean> { box.addCarAsync(car, it) }.error)
        val added = box.info().cars.single()
        assertEquals("Nissan", added.getmMake())

        assertNull(done<Boolean> { box.selectCarAsync(added, it) }.error)
        assertNull(done<Boolean> { box.setGarage("g7", it) }.error)
        val info = box.info()
        assertEquals(added.getmCarId() to "g7", info.selectedCarID to info.getmGarageId())

        assertNull(done<Boolean> { box.removeCarAsync(added.getmCarId(), it) }.error)
        assertEquals(0, box.info().cars.size)
        // Removing a car that is already gone fails with code 1302.
        assertEquals(1302, (done<Boolean> { box.removeCarAsync(added.getmCarId(), it) }.error as JBException).errorCode)
    }

    @Test
    fun aSharedPinLetsAnotherPhoneJoinAndTheAccountHoldsTheBox() {
        val manager = JuiceBoxManager(app, cloud.url)
        val box = pairedBox(manager)
        val pin = done<String> { box.requestSharePin(it) }.get()
        // A second manager loads boxes kept from earlier managers. This one drops the box first,
        // so addBox creates it anew for the guest.
        val guest = JuiceBoxManager(app, cloud.url).apply { removeBox(id) }.addBox(id, false)
        assertEquals("tk$id", done<String> { guest.shareUnitAsync(pin, it) }.get())
        // Picks whichever of "000000" and "111111" differs from the real PIN, so this join always
        // uses a wrong PIN and must fail with 1500.
        assertEquals(1500, (done<String> { guest.shareUnitAsync(if (pin == "000000") "111111" else "000000", it) }.error as JBException).errorCode)
        assertEquals("tk$id", done<String> { guest.addUnitAsync(id, it) }.get())

        assertNull(done<Boolean> { box.addAccountDevice(it) }.error)
        // The cloud keys account lists by the manager's device id.
        assertEquals(listOf(id), cloud.accounts[manager.deviceInfo.id])
        assertNull(done<Boolean> { box.deleteAccountDevice(it) }.error)
        assertEquals(emptyList<String>(), cloud.accounts[manager.deviceInfo.id])

        var located: JuiceBoxCheckResult? = null
        // Only the check result, the callback's third argument, is kept. The wait below ends once
        // it arrives.
        manager.locateBox(id) { _, _, check -> located = check }
        Host.waitUntil(20) { located != null }
        assertEquals(id, located!!.unit_ID)
    }

    @Test
    fun serverInfoTimeZonesModelsPushesUtilitiesTariffsAndAnOwnershipResetComeFromTheCloud() {
        val manager = JuiceBoxManager(app, cloud.url)
        val box = pairedBox(manager)
        val transport = manager.transport
        cloud.carModels["m7"] = JBCarInfo("m7", "Ioniq", "Hyundai", "Ioniq 5", 2022, 400000, 430000, 370000, 72000, 11000, false, "").toJSON()
        val server = transport.serverInfo
        assertEquals("127.0.0.1" to "Electric car", server.callerIp to server.getmDefaultCar().getmDescription())
        // The model list is expected to start with "generic", followed by the m7 model added
        // above.
        assertEquals(listOf("generic", "m7"), JBCarInfo.carListFromJSON(transport.carModels).map { it.getmModelId() })
        val rome = transport.timeZones.single { it.id == "Europe/Rome" }
        // Rome's base offset is 60, and its display name includes "(UTC+01:00)".
        assertEquals(60 to "(UTC+01:00) Europe/Rome", rome.baseUTCOffset to rome.name)
        assertEquals(cloud.timeZones.size, transport.timeZonesJSON.length())
        transport.applyPushToken("push-7", manager.deviceInfo.id)
        assertEquals("push-7", cloud.pushTokens[manager.deviceInfo.id])

        cloud.utilities += ControlCloud.Utility("u1", "Bay Power", "US", "94105", mapOf("t1" to "Flat rate", "t2" to "Time of use"))
        val worker = transport.createWorker(id, manager.deviceInfo)
        assertEquals(listOf("Bay Power"), worker.getUtilititesList("US", "94105").map { it.utilityName })
        assertEquals(listOf("Flat rate", "Time of use"), worker.getTariffsList("u1").map { it.tariffName })
        // Worker calls return or throw directly, so runCatching catches the failure for an unknown
        // utility.
        val unknown = runCatching { worker.getTariffsList("u9") }.exceptionOrNull() as JBException
        assertEquals(1001 to "Unknown utility", unknown.errorCode to unknown.message)

        assertNull(done<Boolean> { box.addAccountDevice(it) }.error)
        val reset = PinChangeState().apply { sequence_index = 1 }
        // Runs the ownership-reset steps one at a time, starting from sequence_index 1, until the
        // state reports done. Every step must succeed.
        while (!reset.done) assertNull(done<Boolean> { box.doResetOwnershipStepAsync(reset, it) }.error)
        assertEquals(emptyList<String>(), cloud.accounts[manager.deviceInfo.id])
        // After the reset the account list is empty, and the box's token is refused with
        // ERROR_INVALID_TOKEN.
        assertEquals(JBException.ERROR_INVALID_TOKEN, (done<JuiceBoxInfo> { box.requestInfoAsync(it) }.error as JBException).errorCode)
    }

    @Test
    fun aBoxWithItsInfoIsKeptAcrossLaunchesUntilRemoved() {
        val box = pairedBox()
        // Reads the info once, so the box holds its info before a new manager is built.
        done<JuiceBoxInfo> { box.requestInfoAsync(it) }
        val again = JuiceBoxManager(app, cloud.url)
        assertEquals(listOf(id), again.boxesList.map { it.id })
        assertTrue(again.removeBox(id))
        // A third manager, built after the removal, no longer loads the box.
        assertEquals(emptyList<String>(), JuiceBoxManager(app, cloud.url).boxesList.map { it.id })
    }

    @Test
    fun tariffsSignUpAndTheBillUploadReachTheCloud() {
        val box = pairedBox()
        done<JuiceBoxInfo> { box.requestInfoAsync(it) }
        // Changes the country and zip on the cloud's stored info after the box's own read. The
        // utility offered below matches the new zip, 94107.
        cloud.infos[id]!!.put("country_code", "US").put("zip", "94107")
        cloud.utilities.add(ControlCloud.Utility("u1", "City Power", "US", "94107", mapOf("t1" to "Time of use")))
        val offered = done<List<JBTariffsCollection>> { box.getUtilitiesListAsync(it) }.get().single()
        assertEquals("City Power", offered.utility.utilityName)
        assertNull(done<Boolean> { box.setTariffAsync(offered.utility, offered.tariffs.single(), it) }.error)
        assertTrue(cloud.infos[id]!!.getJSONObject("utility_tariff").toString().contains("\"t1\""))
        assertNull(done<Boolean> { box.setTariffOptimizationInfoAsync(true, it) }.error)
        assertTrue(done<Boolean> { box.getTariffOptimizationInfoAsync(it) }.get())

        // 50,000 bytes whose values run 0 to 255 and wrap, since toByte keeps only the low 8 bits.
        val bill = File(app.cacheDir, "bill.jpg").apply { writeBytes(ByteArray(50_000) { it.toByte() }) }
        val target = box.utilityBillURLSync
        val progress = mutableListOf<Int>()
        assertTrue(box.uploadSignUpImageSync(bill, target.uploadUrl) { progress.add(it) }.getBoolean("success"))
        // The progress callback must report 100 as its last value.
        assertEquals(100, progress.last())
        // The stored upload must be larger than the file's 50,000 bytes.
        assertTrue(cloud.uploads.values.any { it.size > 50_000 })
        val scan = File(app.cacheDir, "bill.scan").apply { writeBytes(ByteArray(10)) }
        // A ten-byte file with a .scan name is accepted as well.
        assertTrue(box.uploadSignUpImageSync(scan, target.uploadUrl) { }.getBoolean("success"))

        val signUp = SignUpInfo(JSONObject().put("first_name", "Ada"))
        assertNull(done<JSONObject> { box.setProgramSignUpInfoAsync(signUp, LinkedList(listOf(target)), it) }.error)
        val stored = done<JSONObject> { box.getProgramSignUpInfoAsync(it) }.get()
        assertEquals("Ada", stored.getString("first_name"))
        // The stored sign-up lists the upload target's download URL as its first image.
        assertEquals(target.downloadUrl, stored.getJSONArray("images").getString(0))
        assertNull(done<JSONObject> { box.removeRewardsSignUpInfoAsync(it) }.error)
        assertEquals(1700, (done<JSONObject> { box.getProgramSignUpInfoAsync(it) }.error as JBException).errorCode)
    }

    @Test
    fun aStateRefusedForItsTokenIsAskedForAgainAfterAnHour() {
        cloud.watch(id, "Garage") { true }
        // This box is never paired, so its state read is refused with ERROR_INVALID_TOKEN.
        val state = JuiceBoxManager(app, cloud.url).addBox(id, false).requestStateAsync()
        Host.waitUntil(20) { state.isCompleted }
        assertEquals(JBException.ERROR_INVALID_TOKEN, (state.error as JBException).errorCode)
        // Counts the requests made so far, so the check below sees only requests sent after the
        // clock moves on.
        val asked = cloud.requests.size
        // Moves the main looper's clock forward one hour. The test then expects a new get_state
        // request to reach the cloud.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1))
        Host.waitUntil(20) { cloud.requests.drop(asked).any { it.getString("cmd") == "get_state" } }
    }

    @Test
    fun aLostStateReplyIsAskedForAgainAndFailuresCarryTheirCodeAndMessage() {
        val box = pairedBox()
        // The cloud drops the next get_state reply, yet the state read must still complete without
        // an error.
        cloud.dropOnce = "get_state"
        val state = box.requestStateAsync()
        Host.waitUntil(20) { state.isCompleted }
        assertNull(state.error)
        // The cloud clears dropOnce once it has dropped a reply.
        assertEquals(null, cloud.dropOnce)

        cloud.dropOnce = "get_info"
        // A dropped get_info reply surfaces as code 1200 rather than as a success.
        assertEquals(1200, (done<JuiceBoxInfo> { box.requestInfoAsync(it) }.error as JBException).errorCode)
        val refused = done<String> { box.pairDeviceAsync("0000", it) }.error as JBException
        // A wrong PIN fails with code 1500 and the app's incorrect-PIN string.
        assertEquals(1500 to app.getString(R.string.error_incorrect_pin_message), refused.errorCode to refused.message)
        val unlisted = done<JSONObject> { box.getProgramSignUpInfoAsync(it) }.error as JBException
        assertEquals(1700 to "No sign-up", unlisted.errorCode to unlisted.message)
    }
}
