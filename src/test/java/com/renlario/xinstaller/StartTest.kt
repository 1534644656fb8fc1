package com.renlario.xinstaller

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import org.robolectric.RuntimeEnvironment
import com.renlario.juicebox.BaseJuiceBoxApp
import com.renlario.xinstaller.start.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherStartsTheAppAndShowsTheStartScreen() {
        val app = RuntimeEnvironment.getApplication() as XInstallerApplication
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(StartActivity::class.java.name, launch.component!!.className)

        val activity = Robolectric.buildActivity(StartActivity::class.java, launch).setup().get()

        assertSame(app, BaseJuiceBoxApp.getInstance())
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        val startButton = activity.findViewById<View>(R.id.start_config)!!
        assertNotNull(startButton)
        assertEquals(View.VISIBLE, startButton.visibility)
    }
}
