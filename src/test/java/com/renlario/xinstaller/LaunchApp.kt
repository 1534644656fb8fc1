/*
 * Starts the app the way a phone's launcher would, under Robolectric with native graphics. It
 * first wires up Bluetooth, a BLE charger, a hotspot charger and a control cloud, and points the
 * app's proxy and control API URL at them. It then resolves the launcher activity from the
 * manifest and builds it through setup. The decor view's visible texts are printed by walking the
 * view tree. The same view is then measured, laid out and drawn at 480 by 800 into a PNG. All of
 * this wiring is done before the activity is built.
 */
package com.renlario.xinstaller

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import com.renlario.juicebox.transports.Config
import com.renlario.juicebox.BaseJuiceBoxApp
import standin.BleCharger
import standin.ControlCloud
import standin.HotspotCharger
import java.io.File
import java.io.FileOutputStream

/**
 * The host's part of starting the app: brings up the charger stand-ins, launches the manifest's
 * MAIN/LAUNCHER intent as a phone would, prints the texts the screen shows and writes a picture of
 * it to target/launch.png.
 * Run it with: mvn -B -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {

    @Test
    fun launch() {
        Host.bluetoothReady()
        // Home is locked with "secret". Guest has no password, so this charger accepts a set
        // network for Guest with any pass value.
        BleCharger("JuiceBox-1", "AA:BB:CC:DD:EE:01", "123456789012345678901231", listOf(
            BleCharger.Network("Home", -50, "WPA2-AES", "secret"), BleCharger.Network("Guest", -70, ""))).install()
        val hotspot = HotspotCharger("0912345678901234567890123", "Gecko/4.2.0", listOf(
            HotspotCharger.Network("Home", -50, "WPA2-AES", "secret", "aa:bb:cc:dd:ee:01", 6),
            HotspotCharger.Network("Cafe", -70, "Open", null, "aa:bb:cc:dd:ee:02", 11))).start()
        Config.ApplySettings(false, null, hotspot.proxy)
        val cloud = ControlCloud().start()
        // The lambda reads hotspot.online each time it is called, so the cloud follows the
        // hotspot's current state rather than a snapshot.
        cloud.watch(hotspot.id, "JuiceBox-1a2") { hotspot.online }
        BaseJuiceBoxApp.getEnvironmentRepository().saveControlApiUrl(cloud.url)
        val app = RuntimeEnvironment.getApplication()
        // MAIN plus LAUNCHER, limited to this package, matches only the activities the manifest
        // declares as launcher entries.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first() throws NoSuchElementException if no launcher activity is declared; if there are
        // several, the first one returned is used.
        val component = app.packageManager.queryIntentActivities(intent, 0).first().activityInfo
        // Makes the intent explicit, with the same extras and category a launcher would hand over.
        intent.setClassName(component.packageName, component.name)
        // setup() runs create, start, postCreate, resume and visible, so the screen is in its
        // resumed state before it is inspected.
        val activity = Robolectric.buildActivity(Class.forName(component.name) as Class<out Activity>, intent)
            .setup().get()
        val root = activity.window.decorView
        println("Screen ${activity.javaClass.simpleName} shows:")
        // Texts are printed before the forced layout; isShown depends on visibility and
        // attachment, not on size.
        printTexts(root)
        // EXACTLY forces a 480 by 800 size whatever the layout params say, so the drawing fills
        // the bitmap created below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // A relative path resolves against the working directory, which is the module folder under
        // Maven; FileOutputStream throws if target is missing.
        val png = File("target/launch.png")
        // PNG is lossless, so the quality of 100 has no effect. use closes the stream even if
        // compress throws.
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${png.absolutePath}")
    }

    /**
     * Depth first: a hidden view makes its whole subtree report not shown, so returning early
     * skips it. Blank texts are not printed.
     */
    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  [${view.javaClass.simpleName}] ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
