/*
 * Tests the UI library's dialog builders on an AppCompatActivity launched by Host: Alerts.ok,
 * CleanAlertBuilder with a custom layout, SilenceableAlertBuilder, which remembers its checkbox
 * under a key, and CustomTimePickerDialog with minute steps. Each test shows a dialog, clicks a
 * button and then drains the main looper before asserting, because the click callbacks are
 * delivered through it.
 */
package com.renlario.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import com.elranor.juicebox.uilib.R
import com.renlario.xinstaller.Host
import com.renlario.xinstaller.find
import com.renlario.xinstaller.viewTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DialogBuildersTest {

    private val activity: AppCompatActivity = Host.launch(AppCompatActivity::class.java)

    @After
    fun close() = Host.closeAll()

    @Test
    fun anOkAlertShowsItsTextsAndCallsBack() {
        var pressed = false
        val dialog = Alerts.ok(activity, "Saved", "The schedule was saved.") { _, _ -> pressed = true }.show()
        assertTrue(dialog.isShowing)
        assertTrue(viewTexts(dialog.window!!.decorView).containsAll(listOf("Saved", "The schedule was saved.")))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button's listener runs from the main looper, so pressed stays false until
        // it is drained.
        ShadowLooper.idleMainLooper()
        assertTrue(pressed)
    }

    @Test
    fun aCleanAlertShowsItsTextsAndACustomLayout() {
        val builder = CleanAlertBuilder(activity).setTitle("Title").setMessage("Message")
        builder.setView(R.layout.help_view)
        val dialog = builder.show()
        val texts = viewTexts(dialog.window!!.decorView)
        assertTrue(texts.containsAll(listOf("Title", "Message")))
        assertTrue(dialog.window!!.decorView.find<android.view.View>(R.id.help).isShown)
    }

    @Test
    fun aSilencedAlertStaysSilencedAndActsAsConfirmed() {
        var confirmed = 0
        // The key "tip" is what later builders use to find the silenced state. Checking the box
        // and then dismissing, without pressing OK, is enough to silence it.
        val first = SilenceableAlertBuilder(activity, "tip").setCheckBoxText("Don't show again")
        first.setTitle("Tip").setPositiveButton("OK") { _, _ -> confirmed++ }
        val dialog = first.show()!!
        dialog.window!!.decorView.find<CheckBox>(android.R.id.checkbox).isChecked = true
        dialog.dismiss()

        // Each silenced builder returns null from show() and still calls its positive listener
        // with BUTTON_POSITIVE. The count of 2 comes only from these two calls, because the first
        // dialog was dismissed without OK.
        repeat(2) {
            val again = SilenceableAlertBuilder(activity, "tip")
            again.setPositiveButton("OK") { _, which -> assertEquals(DialogInterface.BUTTON_POSITIVE, which); confirmed++ }
            assertNull(again.show())
        }
        ShadowLooper.idleMainLooper()
        assertEquals(2, confirmed)
    }

    @Test
    fun theTimePickerReportsTheChosenTimeInItsMinuteStepsOnlyOnDone() {
        val set = mutableListOf<Pair<Int, Int>>()
        // Starts at 10:37 with a 15-minute step in 24-hour mode. The expected report below is
        // 10:30, so 37 is shown as the 30 step.
        val picker = CustomTimePickerDialog(activity, { _, hour, minute -> set.add(hour to minute) }, 10, 37, 15, true)
        picker.show()
        // Cancelling must report nothing, so the list stays empty until the positive button is
        // pressed on the second show.
        picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<Pair<Int, Int>>(), set)

        picker.show()
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(10 to 30), set)
    }
}
