/*
 * Tests the image picker popup, the page indicator, ViewFlashAnimator, ThemeUtils and
 * WallpaperView on an activity launched by Host. Taps go through tapCentre, which delivers a touch
 * at window coordinates from the root view, so each view's own hit testing decides which one
 * receives it.
 */
package com.renlario.ui

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.elranor.juicebox.uilib.R
import com.renlario.xinstaller.Host
import com.renlario.xinstaller.find
import com.renlario.xinstaller.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PickersAndWallpaperTest {

    private val activity: AppCompatActivity = Host.launch(AppCompatActivity::class.java)

    @After
    fun close() = Host.closeAll()

    /** A finger's tap on the middle of the view, through its window. */
    private fun tapCentre(view: View) {
        // Window coordinates of the view's top-left corner, plus half its size, give its centre.
        // For example, a 200x60 view at (40, 100) is tapped at (140, 130).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        tap(view.rootView, at[0] + view.width / 2f, at[1] + view.height / 2f)
        // Click handlers that the tap posts run only once the main looper is drained.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theImagePickerReportsTheChoiceAndCloses() {
        val field = TextView(activity)
        activity.setContentView(field)
        val chosen = mutableListOf<String>()
        val picker = ImagePickerPopUp(activity, object : ImagePickerListener {
            override fun onGalleryClick() { chosen += "gallery" }
            override fun onCameraClick() { chosen += "camera" }
        })
        // Choosing an entry closes the popup, so it is opened again for each label. The ids are
        // used as the layout names them.
        for (label in listOf(R.id.from_gallary_label, R.id.use_camera_label)) {
            picker.showPopUp(field, field)
            ShadowLooper.idleMainLooper()
            assertTrue(picker.isShowing)
            tapCentre(picker.contentView.find(label))
            assertFalse(picker.isShowing)
        }
        assertEquals(listOf("gallery", "camera"), chosen)
    }

    @Test
    fun theIndicatorActivatesOnePageAndFlashingTogglesThenRestoresAText() {
        val indicator = ViewPagerIndicator(activity)
        // Three pages are added, and after setActivePage(1) only the middle one reports activated.
        repeat(3) { indicator.addPage(-1) }
        indicator.setActivePage(1)
        assertEquals(listOf(false, true, false), (0 until 3).map { indicator.getPage(it).isActivated })

        val text = TextView(activity).apply { setTextColor(Color.BLACK) }
        // The text view flashes between its own colour and red. The button below is given no
        // colours and only the boolean flag.
        ViewFlashAnimator.factory(100).add(text).set(Color.RED, ViewFlashAnimator.NULL_COLOR, false)
        val button = View(activity)
        ViewFlashAnimator.factory(100).add(button).set(ViewFlashAnimator.NULL_COLOR, ViewFlashAnimator.NULL_COLOR, true)
        ShadowLooper.idleMainLooper()
        val seen = mutableSetOf(text.currentTextColor)
        // Two 100 ms steps must together show exactly black and red, so the text switches between
        // its starting colour and the flash colour.
        repeat(2) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); seen += text.currentTextColor }
        assertEquals(setOf(Color.BLACK, Color.RED), seen)
        // Removing with true must put back the text's black and leave the button unpressed.
        ViewFlashAnimator.factory(100).remove(text, true)
        ViewFlashAnimator.factory(100).remove(button, true)
        assertEquals(Color.BLACK to false, text.currentTextColor to button.isPressed)

        // A drawable name that does not exist gives null.
        assertNull(ThemeUtils.loadAndroidDrawable(activity.resources, "no_such_drawable"))
    }

    @Test
    fun theWallpaperFindsItsOverlayAndShowsALocalImageThroughPicasso() {
        val image = File(activity.cacheDir, "wallpaper.png")
        // The bundled drawable is copied to a cache file so that the wallpaper gets a file Uri to
        // load.
        activity.resources.openRawResource(R.drawable.default_car).use { input -> image.outputStream().use { input.copyTo(it) } }
        val root = FrameLayout(activity)
        val wallpaperView = WallpaperView(activity)
        val overlay = ImageView(activity)
        val content = TextView(activity)
        root.addView(wallpaperView)
        root.addView(overlay)
        root.addView(content)
        activity.setContentView(root)

        // locate is given a sibling of the wallpaper view, not the view itself, and must still
        // return the wallpaper view.
        assertEquals(wallpaperView, WallpaperView.locate(content))
        val wallpaper = wallpaperView.add()
        wallpaper.setParams(WallpaperView.Wallpaper.Params().apply {
            mUri1 = Uri.fromFile(image)
            overlayDrawable = activity.getDrawable(R.drawable.lock)
        })
        // Setting overlayDrawable must make the sibling ImageView added after the wallpaper view
        // visible.
        assertTrue(overlay.isShown)
        // Robolectric's switcher shadow keeps its own displayed index, so the image is looked for in both views.
        Host.waitUntil(20) { (0..1).any { (wallpaper.getChildAt(it) as ImageView).drawable != null } }
    }
}
