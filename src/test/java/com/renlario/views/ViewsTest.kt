/*
 * Tests the custom views: click counting, the segmented control, the WebView user agent, the tab
 * layouts and text views with custom fonts, the layout that blocks touches, and inflation of the
 * UI library's view bindings. Several checks load classes by name through reflection, so a renamed
 * class fails at Class.forName or getMethod while the test runs, not when it compiles.
 */
package com.renlario.views

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBinding
import com.renlario.views.custom_font.AvenirBookTextView
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.elranor.juicebox.uilib.R
import com.renlario.xinstaller.Host
import com.renlario.xinstaller.find
import com.renlario.xinstaller.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ViewsTest {

    private val activity: AppCompatActivity = Host.launch(AppCompatActivity::class.java)

    @After
    fun close() = Host.closeAll()

    @Test
    fun theClickCounterCallsBackEveryNClicks() {
        val layout = ClickCounterLayout(activity)
        var resets = 0
        layout.bindListener(object : ClickCounterLayout.Callback {
            override fun counterHasBeenReset() { resets++ }
        })
        // Twice the limit plus one gives exactly two resets. With a limit of 5, for example, 11
        // clicks reset at the 5th and the 10th, and the 11th does not.
        repeat(ClickCounterLayout.MAX_COUNT_OF_CLICKS * 2 + 1) { layout.performClick() }
        assertEquals(2, resets)
    }

    @Test
    fun theSegmentedControlReportsTapsOnlyAndShowsOneLabel() {
        val control = SegmentedControl(activity)
        val picked = mutableListOf<String>()
        control.setStateChangeListener(object : OnStateChangeListener {
            override fun onLeftStateSelected() { picked.add("left") }
            override fun onRightStateSelected() { picked.add("right") }
            override fun onCentralStateSelected() { picked.add("central") }
        })
        // Setting the state in code must not call the listener, since picked does not begin with
        // left.
        control.setCurrentState(SegmentedControl.SegmentedState.LEFT)
        control.find<View>(R.id.right_label_back).performClick()
        // A second tap on the side that is already selected reports nothing, which gives the
        // expected list of right then central.
        control.find<View>(R.id.right_label_back).performClick()
        control.find<View>(R.id.central_label_back).performClick()

        assertEquals(listOf("right", "central"), picked)
        assertEquals(SegmentedControl.SegmentedState.CENTRAL, control.currentState)
        // Only the selected segment's front label may be visible.
        val shown = listOf(R.id.left_label_front, R.id.central_label_front, R.id.right_label_front)
            .filter { control.find<View>(it).visibility == View.VISIBLE }
        assertEquals(listOf(R.id.central_label_front), shown)
    }

    @Test
    fun theWebViewSendsItsUserAgent() {
        val web = WebViewWithAgent(activity)
        // The format takes three values in this order: the OS release, the device and the build
        // id.
        assertEquals(String.format(WebViewWithAgent.USER_AGENT_STRING, Build.VERSION.RELEASE, Build.DEVICE, Build.ID),
            web.settings.userAgentString)
    }

    @Test
    fun theCustomFontTabLayoutsRestyleAddedTabs() {
        for (tabs in listOf(AvenirBookTabLayout(activity), AvenirLightTabLayout(activity))) {
            tabs.addTab(tabs.newTab().setText("Day"))
            tabs.addTab(tabs.newTab().setText("Night"), false)   // the overload a pager's setup takes
            // The tab strip is child 0 of the TabLayout, and each tab view must hold exactly one
            // TextView, whose typeface is read.
            val fonts = (0..1).map { position ->
                val tab = (tabs.getChildAt(0) as android.view.ViewGroup).getChildAt(position) as android.view.ViewGroup
                (0 until tab.childCount).map { tab.getChildAt(it) }.filterIsInstance<android.widget.TextView>().single().typeface
            }
            // The first tab must have a custom typeface, and the tab added through the second
            // overload must get the same one.
            assertNotEquals(android.graphics.Typeface.DEFAULT, fonts[0])
            assertEquals(fonts[0], fonts[1])
        }
    }

    @Test
    fun everyCustomFontViewShowsTheFontItsNameGives() {
        // The first names sit directly in com.renlario.views. The second list is prefixed with
        // custom_font.
        val names = listOf("AvenirRomanSwitch", "RobotoBoldTextView", "RobotoLightCheckbox", "RobotoLightItalicTextView",
            "RobotoLightSwitch", "RobotoLightTextView", "RobotoMediumTextView", "RobotoRegularTextView") +
            listOf("AvenirBlackTextView", "AvenirBookButton", "AvenirBookObliqueTextView", "AvenirHeavyButton",
                "AvenirHeavyButtonHomeApp", "AvenirHeavyTextView", "AvenirLightRadioButton", "AvenirLightTextView", "AvenirMediumButton",
                "AvenirMediumEditText", "AvenirMediumEditTextHomeApp", "AvenirMediumTextView", "AvenirRomanButtonHomeApp",
                "AvenirRomanEditText", "AvenirRomanTextView", "SFRegularEditText").map { "custom_font.$it" }
        for (name in names) {
            val view = Class.forName("com.renlario.views.$name").getConstructor(Context::class.java).newInstance(activity) as TextView
            // Robolectric's shadow gives the typeface's family name. It is lowercased and stripped
            // to letters before the name words are matched against it.
            val font = "${shadowOf(view.typeface).fontDescription.familyName}".lowercase().filter { it.isLetter() }
            // The class name is split into capitalized words, stopping at the first word for a
            // widget kind. For example, AvenirHeavyButtonHomeApp gives avenir and heavy, then
            // stops at button.
            val words = Regex("[A-Z][a-z]*|[A-Z]+(?![a-z])").findAll(name.substringAfter('.')).map { it.value.lowercase() }
                .takeWhile { it !in setOf("text", "button", "edit", "radio", "checkbox", "switch") }
            assertTrue("$name: $font", words.all { it in font })
        }
        // The typeface of AvenirBookTextView must equal the avenir_book font resource as
        // ResourcesCompat loads it.
        assertEquals(ResourcesCompat.getFont(activity, R.font.avenir_book), AvenirBookTextView(activity).typeface)
    }

    @Test
    fun aTouchDisabledLayoutKeepsTouchesFromItsChildrenUntilAllowed() {
        val layout = TouchDisabledLinearLayout(activity)
        var clicks = 0
        layout.addView(Button(activity).apply { setOnClickListener { clicks++ } }, 200, 100)
        activity.setContentView(layout)
        // Measuring and laying out by hand puts the 200x100 button at the origin, so the tap at
        // (50, 50) lands on it.
        layout.measure(0, 0)
        layout.layout(0, 0, 200, 100)
        fun tap() {
            tap(layout, 50f, 50f)
            ShadowLooper.idleMainLooper()
        }
        // The layout blocks child touches from the start, so the first tap gives no click.
        tap()
        assertEquals(0, clicks)
        layout.setDisableChildrenTouchEvents(false)
        tap()
        assertEquals(1, clicks)
    }

    @Test
    fun theUiLibraryLayoutsInflateThroughTheirBindings() {
        // The names must match the generated binding classes exactly, misspellings included.
        val bindings = listOf("ActionButton", "ActionDialog", "AlertWithCheckbox", "CheckedItem", "CleanAlertDialog",
            "EnterpriseAndPublicChargingWidget", "ExpierenceSwitcher", "FragmentActivity", "FragmentLoading", "HelpView",
            "HomeChargingWidget", "ImagePickerDialog", "MenuListItem", "PasswordPolicy", "SegmentedControl", "SignButton",
            "TermsAndConditionsView", "TeslaNameFiled", "TrackingPopup")
        for (name in bindings) {
            // inflate is static, so it is invoked with a null receiver and the activity's
            // inflater.
            val binding = Class.forName("com.elranor.juicebox.uilib.databinding.${name}Binding")
                .getMethod("inflate", LayoutInflater::class.java).invoke(null, activity.layoutInflater) as ViewBinding
            assertNotNull(name, binding.root)
        }
    }
}
