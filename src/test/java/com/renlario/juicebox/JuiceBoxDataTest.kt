/*
 * Builds the library's data classes from JSON shaped like the cloud's replies, writes some of them
 * back to JSON and reads that output in again. Along the way it checks car lookups, plot point
 * search, interpolation and time labels, schedule flags, and the time-of-use delay message. Some
 * tests change the default TimeZone, so the zone in effect when the class is built is put back
 * after each test.
 */
package com.renlario.juicebox

import com.renlario.juicebox.data.JBCar
import com.renlario.juicebox.data.JBPlotPoint
import com.renlario.juicebox.data.JBPlotPointContainer
import com.renlario.juicebox.data.JBServerInfo
import com.renlario.juicebox.data.JuiceBox
import com.renlario.juicebox.data.JuiceBoxInfo
import com.renlario.juicebox.data.JuiceBoxSchedule
import com.renlario.juicebox.data.JuiceBoxState
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.util.TimeZone

/** The library's data as the cloud sends it and as the library writes it back. */
@RunWith(RobolectricTestRunner::class)
class JuiceBoxDataTest {

    /**
     * Captured when the class is built, before any test changes the zone.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * One model object shared by every car and by the server info's default car.
     */
    private val model = JSONObject().put("model_id", "leaf").put("description", "Nissan Leaf").put("range_m", 240000)
        .put("range_city_m", 260000).put("range_highway_m", 220000).put("battery_size_wh", 40000).put("charging_rate_w", 6600)

    private fun car(id: String, description: String) =
        JSONObject().put("model_info", model).put("car_id", id).put("description", description)

    @Test
    fun carsServerInfoAndDeviceInfoKeepWhatTheCloudSent() {
        val car = JBCar(car("c1", "Blue").put("is_3phase_input_power", true))
        // The three-phase flag must survive a write to JSON and a second parse.
        assertEquals(true, JBCar(car.toJSON()).getmIs3PhaseInputPower())

        val server = JSONObject().put("caller_ip", "10.0.0.2").put("version_car_model_db", "7").put("default_car_model", model)
        assertEquals("Nissan Leaf", JBServerInfo(JBServerInfo(server).toJSON()).getmDefaultCar().getmDescription())

        val info = JuiceBoxInfo(JSONObject().put("cars", JSONArray().put(car("c1", "Blue")).put(car("c2", "Red")))
            .put("selected_car", "c1").put("utility_tariff", JSONObject().put("utility", JSONObject().put("utility_id", "u1").put("utility_name", "City Power"))))
        assertEquals("Red", info.getSelectedCarDescription("c2"))
        // The tariff JSON names a utility but holds no tariff, and jbTariff is expected to be
        // null.
        assertNull(info.jbTariff)
    }

    @Test
    fun plotPointsAreFoundInterpolatedAndLabelledInTheDevicesZone() {
        val plot = JBPlotPointContainer(0L, 7200L)
        listOf(0L to 10.0, 3600L to 20.0, 7200L to 40.0).forEach { plot.add(JBPlotPoint(it.first, it.second)) }
        // Only three points exist, at times 0, 3600 and 7200.
        assertEquals(0, plot.getIndexByTime(0L))

        plot.setAdditionalPlotPoints(JBPlotPointContainer(0L, 7200L).apply { add(JBPlotPoint(5400L, 1.0)) })
        // The lookup at 5400 is expected to land on the point with value 30. That is the midpoint
        // between 20 at 3600 and 40 at 7200: 20 + (1800 / 3600) × 20 = 30.
        assertEquals(30.0, plot[plot.getIndexByTime(5400L)].value, 0.01)

        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        plot.setUseDeviceTimezone(true)
        // In Tokyo, UTC+9, time 0 is labelled "09:00 AM" once the device zone is in use.
        assertEquals("09:00 AM", plot.getTimeStringByChartIndex(0))

        plot.updateWithData(JBPlotPointContainer(0L, 3600L).apply { add(JBPlotPoint(0L, 5.0)) })
        // After updating with data whose only point is 5.0, the maximum is 5.0 and no longer 40.
        assertEquals(5.0, plot.maxValue, 0.0)
    }

    @Test
    fun aScheduleKeepsTimeOfUseOffAndItsWindowsCrossMidnight() {
        val off = JSONObject().put("start", 21).put("end", 7).put("disabled", true)
        // The weekend gets a copy parsed from text, so the two windows are separate objects.
        val perl = JuiceBoxSchedule(JSONObject().put("weekday", off).put("weekend", JSONObject(off.toString())))
        assertFalse(perl.tou_enabled)
        // The disabled flag must be written back for the weekday window.
        assertTrue(perl.toJSON().getJSONObject("weekday").getBoolean("disabled"))

        // Monday 2023-11-13 23:30 UTC, inside the default weekday window 23:00-07:00.
        val state = JuiceBoxState(JSONObject().put("state", "standby").put("charging", JSONObject()).put("lifetime", JSONObject())
            .put("override_time", 0).put("unit_time", 1_699_918_200L))
        // A JuiceBox proxy whose getState returns the state above. Every other method returns
        // null.
        val box = Proxy.newProxyInstance(JuiceBox::class.java.classLoader, arrayOf(JuiceBox::class.java)) { _, method, _ ->
            if (method.name == "getState") state else null
        } as JuiceBox
        // UTC puts unit_time in the window given in the comment above.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        val unset = JSONObject().put("start", 0).put("end", 0)
        val azure = JuiceBoxSchedule(JSONObject().put("type", "custom").put("weekday", unset).put("weekend", unset))
        // With a custom schedule whose windows are 0 to 0, no time-of-use delay message is shown
        // for this box.
        assertFalse(azure.isShowTouDelayMessage(box))
        assertEquals(box.state.getTemperatureTextValue(null), state.currentCo2ActualTextValue)
    }
}
