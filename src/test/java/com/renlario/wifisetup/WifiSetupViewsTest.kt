/*
 * Robolectric tests of the Wi-Fi setup module's views, each run inside a plain AppCompatActivity
 * started through Host. They check that the step view swaps its spinner and its state image as its
 * state changes. They check that the password screen refuses an empty password and returns the
 * name, the password and the save choice as a RESULT_OK intent. They also check that an action
 * dialog reports its positive button and then closes, and that the password fields load their font
 * files.
 */
package com.renlario.wifisetup

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renlario.wifisetup.ble.views.ActionDialog
import com.renlario.wifisetup.ble.views.BaseDialogListener
import com.renlario.wifisetup.ble.views.BleStepView
import com.renlario.wifisetup.databinding.FragmentSetWlanPasswordBinding
import com.renlario.wifisetup.databinding.FragmentBleWifiSetupBinding
import com.renlario.xinstaller.Host
import com.renlario.xinstaller.find
import com.renlario.xinstaller.viewTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WifiSetupViewsTest {

    /**
     * Runs after every test, so no activity or its pending work carries over into the next test.
     */
    @After
    fun close() = Host.closeAll()

    @Test
    fun aStepViewShowsOneRowThatFollowsEveryState() {
        val host: AppCompatActivity = Host.launch(AppCompatActivity::class.java)
        // Inflates the whole setup fragment layout without a fragment, only to reach its step
        // view.
        val layout = FragmentBleWifiSetupBinding.inflate(host.layoutInflater)
        val step = layout.bleFindStepView
        assertEquals(1, step.childCount)
        assertEquals(BleStepView.State.IDLING, step.state)
        assertEquals(View.VISIBLE, step.find<View>(R.id.progress).visibility)

        // Walking every enum value checks the rule both ways: only PROGRESS shows the spinner, and
        // every other state shows the image instead. Exactly one of the two views is therefore
        // visible in each state.
        for (state in BleStepView.State.values()) {
            step.state = state
            val spinning = state == BleStepView.State.PROGRESS
            assertEquals(spinning, step.find<View>(R.id.progress).visibility == View.VISIBLE)
            assertEquals(!spinning, step.find<View>(R.id.progress_img).visibility == View.VISIBLE)
        }
        // The subtitle is read back from the row's own TextView, so the property must reach the
        // inflated child view.
        step.subTitle = "JuiceBox-1"
        step.subTitleVisibility = View.VISIBLE
        assertEquals("JuiceBox-1", step.find<TextView>(R.id.ble_subtitle_text).text.toString())
    }

    @Test
    fun setPasswordReturnsTheNameThePasswordAndTheSaveChoice() {
        val host: AppCompatActivity = Host.launch(AppCompatActivity::class.java)
        SetPasswordActivity.start(host, "Home")
        val screen = Host.next(host, SetPasswordActivity::class.java)

        // With the input still empty, join must show the enter-password toast and leave the screen
        // open.
        screen.find<View>(R.id.join).performClick()
        assertEquals(screen.getString(R.string.set_pass_enter_password), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)

        screen.find<TextView>(R.id.password_input).text = "secret"
        screen.find<CheckBox>(R.id.check_box_save_credential).isChecked = true
        screen.find<View>(R.id.join).performClick()
        assertTrue(screen.isFinishing)
        // Robolectric's shadow keeps what setResult was given, so the returned extras can be read
        // without a calling activity receiving them.
        val result: Intent = shadowOf(screen).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("Home", result.getStringExtra(SetPasswordActivity.WLAN_NAME_EXTRA_KEY))
        assertEquals("secret", result.getStringExtra(SetPasswordActivity.PASSWORD_ID_EXTRA_KEY))
        assertTrue(result.getBooleanExtra(SetPasswordActivity.IS_SAVE_CREDENTIAL_CHECKED_EXTRA_KEY, false))

        // With a null network name the screen must still open and show its join button.
        SetPasswordActivity.start(host, null)   // a network without a name still opens the screen
        assertTrue(Host.next(host, SetPasswordActivity::class.java).find<View>(R.id.join).isShown)
    }

    @Test
    fun anActionDialogShowsItsTextsReportsItsButtonAndClosesAfterFading() {
        val host: AppCompatActivity = Host.launch(AppCompatActivity::class.java)
        var positive = 0
        var closed = 0
        // The negative action gets empty text; the texts expected below are exactly the title, the
        // subtitle and the platform OK string.
        val dialog = ActionDialog().title("Charger found").subtitle("Pick a network").negativeActionText("")
            .positiveListener(object : ActionDialog.PositiveClickListener { override fun onPositiveActionClick() { positive++ } })
            .listener(object : BaseDialogListener { override fun dialogClosed() { closed++ } })
        dialog.show(host.supportFragmentManager, ActionDialog.ACTION_DIALOG)
        // Showing a dialog fragment goes through the main looper, so waitUntil runs the looper
        // until the dialog is resumed, for at most 5 seconds.
        Host.waitUntil(5) { dialog.isResumed }
        assertEquals(setOf("Charger found", "Pick a network", host.getString(android.R.string.ok)), viewTexts(dialog.requireView()).toSet())

        dialog.binding.positiveAction.performClick()
        // The dialog is removed only after it fades, so the counters are read once it is no longer
        // added.
        Host.waitUntil(5) { !dialog.isAdded }
        // Comparing the pair checks both counters at once: one positive click and one close, so
        // neither listener fired twice.
        assertEquals(1 to 1, positive to closed)
    }

    @Test
    fun passwordInputsCarryTheirAvenirFonts() {
        val host: AppCompatActivity = Host.launch(AppCompatActivity::class.java)
        val screen = FragmentSetWlanPasswordBinding.inflate(host.layoutInflater)
        // The shadow typeface keeps the asset path it was created from, and that path is compared
        // as the family name.
        assertEquals("fonts/Avenir-Heavy.otf", shadowOf(screen.passwordInput.typeface).fontDescription.familyName)
        assertEquals("fonts/Avenir Roman.otf", shadowOf(screen.passwordInputLayout.typeface).fontDescription.familyName)
    }
}
