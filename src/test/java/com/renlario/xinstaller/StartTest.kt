/*
 * Checks how the app starts and what the start screen does. launch() resolves the package's launch
 * intent, asserts that it names StartActivity, and builds that activity through setup. The first
 * test checks the application-wide effects of startup. The others press a start-screen control and
 * read the next started intent from the activity's shadow, or read the dialog the start fragment
 * adds.
 */
package com.renlario.xinstaller

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentActivity
import com.microsoft.appcenter.AppCenter
import com.renlario.juicebox.BaseJuiceBoxApp
import com.renlario.juicebox.util.FileLogger
import com.renlario.wifisetup.ble.views.ActionDialog
import com.renlario.xinstaller.ble.BleWiFiSetupActivity
import com.renlario.xinstaller.start.StartActivity
import com.renlario.xinstaller.start.StartFragment
import com.renlario.xinstaller.wlan.take_look.TakeLookActivity
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private fun launch(): StartActivity {
        val app = RuntimeEnvironment.getApplication()
        // Returns null when the manifest declares no launcher activity, and the !! then fails the
        // test.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(StartActivity::class.java.name, launch.component!!.className)
        return Robolectric.buildActivity(StartActivity::class.java, launch).setup().get()
    }

    @Test
    fun launcherStartsTheAppAndShowsTheStartScreen() {
        val activity = launch()
        // The cast fails if the manifest names another Application class.
        val app = activity.application as XInstallerApplication

        assertSame(app, BaseJuiceBoxApp.getInstance())
        // MODE_NIGHT_NO means startup forced the light theme for the whole process.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        // The log file must already exist after startup alone, before anything is logged.
        assertTrue(File(app.filesDir, FileLogger.LOG_FILE_NAME).exists())
        // RxJavaPlugins has no error handler by default, so a non-null handler shows startup
        // installed one.
        assertNotNull(RxJavaPlugins.getErrorHandler())
        assertTrue(AppCenter.isConfigured())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.start_config)!!.visibility)
    }

    @Test
    fun startConfigurationOpensBluetoothSetupWhenTheHostHasAnAdapter() {
        val activity = launch()
        activity.findViewById<View>(R.id.start_config)!!.performClick()
        // With Robolectric's default Bluetooth shadow an adapter exists, so this click must take
        // the Bluetooth path.
        assertEquals(BleWiFiSetupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun startConfigurationOpensTakeALookWithoutAnAdapter() {
        // Makes getDefaultAdapter return null; the next line checks this, so the test fails early
        // if the shadow stops doing so.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        assertEquals(null, BluetoothAdapter.getDefaultAdapter())
        val activity = launch()
        activity.findViewById<View>(R.id.start_config)!!.performClick()
        assertEquals(TakeLookActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun shareLogSendsTheLogFileThroughTheAppsFileProvider() {
        val activity = launch()
        // Logged before the click, so the shared file must hold this line.
        FileLogger.log("share me")
        activity.findViewById<View>(R.id.share_log)!!.performClick()

        // The share goes through a chooser, and the actual send intent is carried in its
        // EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // single() fails unless exactly one stream is attached.
        val uri = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        // The authority must match the app's FileProvider. Reading through the content resolver
        // proves the provider maps the URI back to the log file.
        assertEquals("com.renlario.xinstaller.provider", uri.authority)
        val text = activity.contentResolver.openInputStream(uri)!!.bufferedReader().readText()
        assertTrue(text.contains("share me"))
    }

    @Test
    fun sendLogErrorShowsTheErrorDialog() {
        val activity = launch()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<StartFragment>().single()
        // Called directly to reach the error path without a failing send.
        fragment.showErrorMessage(null, activity.getString(R.string.error_send_log))
        // Runs the pending fragment transaction, so the dialog is added before it is looked up.
        ShadowLooper.idleMainLooper()
        // The cast throws if the tag is missing or holds a fragment of another type.
        val dialog = fragment.childFragmentManager.findFragmentByTag("ACTION_DIALOG") as ActionDialog
        assertTrue(dialog.isAdded)
        assertTrue(viewTexts(dialog.requireView()).contains(activity.getString(R.string.error_send_log)))
    }
}
