/*
 * Hosts the injected BLE Wi-Fi setup fragment in one frame layout, keeps the screen on while setup
 * runs, and gives the action bar a white background, no title and a back arrow. Dagger fills the
 * injected fragment during super.onCreate, so it is ready before the fragment lookup runs. The
 * fragment is added only when the container is empty. The arrow is handled as an ordinary back
 * press.
 */
package com.renlario.xinstaller.ble

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import com.renlario.juicebox.ActivityUtils
import com.renlario.xinstaller.R
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

class BleWiFiSetupActivity : DaggerAppCompatActivity() {

    companion object {
        /**
         * Launches with a plain intent that carries no extras.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, BleWiFiSetupActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private var boxID: String? = null
    @Inject
    lateinit var mFragment: BleWiFiSetupInstallerFragment
    val BOX_ID_EXTRA_KEY = "box_id_extra_key"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_activity)
        // The flag stays on the window for the activity's whole life, so the screen does not sleep
        // during the BLE exchange.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // After recreation the fragment manager restores the earlier fragment into frame_layout,
        // so this lookup finds it and a second copy is not added.
        val fragment =
            supportFragmentManager.findFragmentById(R.id.frame_layout) as BleWiFiSetupInstallerFragment?
        if (fragment == null) {
            ActivityUtils.addFragmentToActivity(
                supportFragmentManager, mFragment, R.id.frame_layout
            )
        }
        setUpActionBar()
    }

    private fun setUpActionBar() {
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        actionBar?.elevation = 0F
        actionBar?.title = ""
        actionBar?.setHomeAsUpIndicator(resources.getDrawable(R.drawable.back_arrow))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home (up) item is routed to onBackPressed so the toolbar arrow and the system back
        // button behave the same.
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
