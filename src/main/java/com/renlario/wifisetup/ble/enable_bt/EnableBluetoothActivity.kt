/*
 * Hosts the enable-Bluetooth screen. It reuses the fragment already in the frame layout, or adds a
 * new one, and then builds the dependency component from that fragment and this activity to inject
 * the presenter. The action bar is set to a flat bar with no title, and its up arrow behaves like
 * the back key.
 */
package com.renlario.wifisetup.ble.enable_bt

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import com.renlario.juicebox.ActivityUtils
import com.renlario.wifisetup.R
import com.renlario.xinstaller.ble.enable_bt.DaggerEnableBluetoothComponent
import com.renlario.xinstaller.ble.enable_bt.EnableBTInstallerFragment
import javax.inject.Inject
import androidx.appcompat.app.AppCompatActivity

class EnableBluetoothActivity : AppCompatActivity() {

    /**
     * Filled by the inject call in onCreate; it is not set before that call returns.
     */
    @Inject
    lateinit var mPresenter: EnableBluetoothPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_activity)

        // Looking the fragment up first keeps the instance the fragment manager restores after a
        // configuration change, instead of adding a second one on top of it.
        val fragment: EnableBluetoothFragment =
            supportFragmentManager.findFragmentById(com.renlario.xinstaller.R.id.frame_layout) as EnableBTInstallerFragment?
                ?: EnableBTInstallerFragment().also {
                    ActivityUtils.addFragmentToActivity(supportFragmentManager, it,
                        com.renlario.xinstaller.R.id.frame_layout)
                } as EnableBluetoothFragment

        // Built only after the fragment is known, because the presenter module takes that fragment
        // as the presenter's view.
        DaggerEnableBluetoothComponent.builder()
            .enableBluetoothPresenterModule(EnableBluetoothPresenterModule(fragment, this))
            .build().inject(this)
        setUpActionBar()
    }

    private fun setUpActionBar() {
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.setBackgroundDrawable(ColorDrawable(-0x1))
        ab?.elevation = 0f
        ab?.title = ""
        ab?.setHomeAsUpIndicator(resources.getDrawable(R.drawable.back_arrow))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up goes through the normal back handling, so it closes this screen the same way
                // the back key does.
                onBackPressed()
                return true
            }
        }
        // Every other item keeps the default handling.
        return super.onOptionsItemSelected(item)
    }
}
