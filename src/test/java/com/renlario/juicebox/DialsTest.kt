/*
 * Robolectric tests for two custom dial views, JuiceBoxDial and ChargingProgressDial, hosted in an
 * activity that Host launches when the class is built. Each test builds a dial, fits it to a fixed
 * 600 x 600 px box through shown(), and then drives it with taps or raw touch events at set
 * coordinates. Listener objects record what the dial reports. The test then checks those records
 * along with the dial's text, units and values.
 */
package com.renlario.juicebox

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.renlario.xinstaller.Host
import com.renlario.xinstaller.tap
import com.renlario.xinstaller.touch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.math.cos
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class DialsTest {
    private val host: AppCompatActivity = Host.launch(AppCompatActivity::class.java)

    /**
     * Closes what Host opened, after every test.
     */
    @After
    fun close() = Host.closeAll()

    /** Shows the view at 600 x 600 px, lays it out and draws it, as the screen would. */
    private fun <T : View> shown(view: T): T {
        // The fixed 600 x 600 size is what makes the tap coordinates in the tests land on the same
        // parts of the dial every time.
        host.setContentView(FrameLayout(host).apply { addView(view, FrameLayout.LayoutParams(600, 600)) })
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 600, 600)
        // The drawing goes into an off-screen bitmap. This runs the view's draw code just as it
        // would run on screen, before any touch is sent.
        view.draw(Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)))
        return view
    }

    @Test
    fun theJuiceBoxDialShowsItsValuesAndTakesTapsThroughItsInputMap() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.inputMap, "@drawable/juicebox_dial_map")
            .addAttribute(R.attr.layerScale, "@drawable/juicebox_dial_scale")
            .addAttribute(R.attr.layerTarget, "@drawable/juicebox_dial_target")
            .addAttribute(R.attr.layerCurrent, "@drawable/juicebox_dial_current")
            .addAttribute(R.attr.targetValueColor, "#ff6a1b9a").build()
        val dial = JuiceBoxDial(host, attrs)
        val calls = mutableListOf<String>()
        dial.setListener(object : JuiceBoxDial.Listener {
            override fun targetChanged(target: Int, finalize: Boolean) { calls += "target $target $finalize" }
            override fun targetTapped() { calls += "tapped" }
            override fun changeUnits(units: JuiceBoxDial.Units) { calls += "units $units"; dial.units = units }
        })
        // State, target and current are set with false as the second argument. Target control is
        // then switched on before the dial is shown.
        dial.setState(JuiceBoxDial.State.CHARGING, false)
        dial.setTarget(32, false)
        dial.setCurrent(16, false)
        dial.setEnableTargetControl(true)
        shown(dial)
        assertEquals("32", dial.targetTextView.text.toString())
        assertEquals("16", dial.currentTextView.text.toString())
        assertEquals("CHARGING", dial.statusTextView.text.toString())
        assertEquals(0xff6a1b9a.toInt(), dial.targetTextView.currentTextColor)

        tap(dial, 300f, 430f)   // the units
        assertEquals(JuiceBoxDial.Units.KW, dial.units)
        // After the switch to KW, target 32 is shown as "7.7".
        assertEquals("7.7", dial.targetTextView.text.toString())
        tap(dial, 300f, 210f)   // the target value
        tap(dial, 470f, 530f)   // plus
        assertEquals(33, dial.target)
        tap(dial, 130f, 530f)   // minus
        assertEquals(32, dial.target)
        // Calls ending in "false" are dropped, so only finalized target changes are checked, in
        // order. In KW the listener gets 7920 for target 33 and 7680 for target 32, which is 240
        // per step of target.
        assertEquals(listOf("units KW", "tapped", "target 7920 true", "target 7680 true"), calls.filter { !it.endsWith("false") })
        // A dial built without attributes has no layers. The test only needs this call to return
        // without throwing.
        JuiceBoxDial(host).setEnableTargetControl(true)   // a dial without layers
    }

    @Test
    fun theChargingDialMovesItsTargetWhenItsHandleIsDragged() {
        val dial = ChargingProgressDial(host, null)
        var stopped: String? = null
        var grabbed: ChargingProgressDial.Sector? = null
        dial.setListener(object : ChargingProgressDial.Listener {
            override fun onStartTrackingTouch(sector: ChargingProgressDial.Sector) = true.also { grabbed = sector }
            override fun onTrackingTouch(sector: ChargingProgressDial.Sector, deltaValue: Float) {}
            override fun onStopTrackingTouch(sector: ChargingProgressDial.Sector, canceled: Boolean, targetValue: String) {
                // Stores the reported target value, or the word "canceled" for a canceled drag.
                stopped = if (canceled) "canceled" else targetValue
            }
            override fun onValuesChanged(sector: ChargingProgressDial.Sector, canceledAction: Boolean) {}
        })
        dial.setMaxEnergy(60.0)
        // The target starts at 0.5, with 60.0 as the maximum energy.
        dial.target().setValue(0.5f)
        shown(dial)

        // Out from the top of the ring, at 0.8 of the radius, until a press grabs the handle.
        fun at(degrees: Int) = (300 + 240 * sin(Math.toRadians(degrees.toDouble()))).toFloat() to (300 - 240 * cos(Math.toRadians(degrees.toDouble()))).toFloat()
        // Tries the angles 0, 0, 1, -1, 2, -2 and so on up to ±150, pressing at each point until a
        // press grabs something. at(90), for example, gives (540, 300), the right-hand point of
        // the 240 px circle around the centre (300, 300).
        val grab = (0..150).flatMap { listOf(it, -it) }.first { degrees -> at(degrees).let { (x, y) -> touch(dial, MotionEvent.ACTION_DOWN, x, y) }; grabbed != null }
        assertEquals(dial.target(), grabbed)
        val before = dial.target().value
        // Drags 30 degrees clockwise past the angle where the grab happened, then releases at the
        // same point.
        val (x, y) = at(grab + 30)
        touch(dial, MotionEvent.ACTION_MOVE, x, y)
        touch(dial, MotionEvent.ACTION_UP, x, y)
        assertNotEquals(before, dial.target().value)
        // The drag must end with a real target value, not with a cancel.
        assertTrue(stopped!!.isNotEmpty() && stopped != "canceled")
    }
}
