/*
 * Tests how MenuListAdapter renders the items of a real Menu, with title, icon visibility and
 * check state, including when a row view is reused. It also tests that each span added by
 * ClickableStringBuilder covers only its own text and passes its id to the click listener.
 */
package com.renlario.ui

import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.elranor.juicebox.uilib.R
import com.renlario.xinstaller.Host
import com.renlario.xinstaller.find
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuAndSpansTest {

    private val activity: AppCompatActivity = Host.launch(AppCompatActivity::class.java)

    @After
    fun close() = Host.closeAll()

    @Test
    fun theMenuAdapterShowsEachItemWithItsCheckState() {
        // The PopupMenu has no anchor and is only used to get a Menu instance to fill.
        val menu = PopupMenu(activity, null).menu
        menu.add("Schedule")
        menu.add("Notifications").setCheckable(true).setChecked(true)
        val adapter = MenuListAdapter(activity).setMenu(menu)
        assertEquals(2, adapter.count)

        val parent = FrameLayout(activity)
        val first = adapter.getView(0, null, parent)
        assertEquals("Schedule", first.find<TextView>(R.id.title).text.toString())
        // The first item has no icon, so its icon view must be GONE.
        assertEquals(View.GONE, first.find<View>(R.id.icon).visibility)
        // Passing the first row as convertView exercises reuse: the recycled view must now show
        // the second item's title and its checked state.
        val second = adapter.getView(1, first, parent)
        assertEquals("Notifications", second.find<TextView>(R.id.title).text.toString())
        assertTrue(second.find<CheckBox>(R.id.check).isChecked)
    }

    @Test
    fun eachClickableSpanReportsItsId() {
        val clicked = mutableListOf<String>()
        // The first argument is the id passed to the listener, and the second is the visible text,
        // as the assertions below show.
        val text = ClickableStringBuilder().append("terms", "Terms", { _, id -> clicked.add(id) })
        // Plain text appended this way carries no span, so only the two clickable parts are found.
        text.append(" and ")
        text.append("privacy", "Privacy", { _, id -> clicked.add(id) })

        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(listOf("Terms", "Privacy"), spans.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        spans.forEach { it.onClick(View(activity)) }
        assertEquals(listOf("terms", "privacy"), clicked)
    }
}
