/*
 * Hosts the injected WlanSetupFragment in a single frame and keeps the screen on while setup runs.
 * It gives the screen a white, untitled action bar whose up arrow acts as back. On destroy it
 * calls WlanSetupUtil.kill(), tying the shared helper that the manual setup screen also reads
 * through getInstance to this activity's lifetime.
 */
package com.renlario.xinstaller.wlan.setup

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import com.elranor.juicebox.uilib.databinding.FragmentActivityBinding
import com.renlario.juicebox.ActivityUtils
import com.renlario.juicebox.util.wlan.WlanSetupUtil
import com.renlario.xinstaller.R
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

class WlanSetupActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var mFragment: WlanSetupFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FragmentActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // After recreation the fragment manager already holds the restored fragment, so the
        // injected one is added only when the frame is empty; otherwise two fragments would stack
        // in the same container.
        supportFragmentManager.findFragmentById(R.id.frame_layout)
                as WlanSetupFragment? ?: run {
            ActivityUtils.addFragmentToActivity(supportFragmentManager, mFragment, R.id.frame_layout)
        }
        setUpActionBar()
    }
    private fun setUpActionBar(){
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        ab?.elevation = 0.0f
        ab?.title = ""
        ab?.setHomeAsUpIndicator(resources.getDrawable(R.drawable.back_arrow))
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy also runs on configuration changes such as rotation, so kill happens then as
        // well, not only when the user leaves setup.
        WlanSetupUtil.kill()
    }
}
