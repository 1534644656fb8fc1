package com.renlario.views

import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.elranor.juicebox.uilib.R
import com.renlario.xinstaller.Host
import com.renlario.xinstaller.find
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        control.setCurrentState(SegmentedControl.SegmentedState.LEFT)
        control.find<View>(R.id.right_label_back).performClick()
        control.find<View>(R.id.right_label_back).performClick()
        control.find<View>(R.id.central_label_back).performClick()

        assertEquals(listOf("right", "central"), picked)
        assertEquals(SegmentedControl.SegmentedState.CENTRAL, control.currentState)
        val shown = listOf(R.id.left_label_front, R.id.central_label_front, R.id.right_label_front)
            .filter { control.find<View>(it).visibility == View.VISIBLE }
        assertEquals(listOf(R.id.central_label_front), shown)
    }

    @Test
    fun theWebViewSendsItsUserAgent() {
        val web = WebViewWithAgent(activity)
        assertEquals(String.format(WebViewWithAgent.USER_AGENT_STRING, Build.VERSION.RELEASE, Build.DEVICE, Build.ID),
            web.settings.userAgentString)
    }

    @Test
    fun theCustomFontTabLayoutsRestyleAddedTabs() {
        for (tabs in listOf(AvenirBookTabLayout(activity), AvenirLightTabLayout(activity))) {
            tabs.addTab(tabs.newTab().setText("Day"))
            val tab = (tabs.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as android.view.ViewGroup
            val label = (0 until tab.childCount).map { tab.getChildAt(it) }.filterIsInstance<android.widget.TextView>().single()
            assertNotEquals(android.graphics.Typeface.DEFAULT, label.typeface)
        }
    }
}
