/*
 * Hosts the take-look screen by inflating a shared frame layout and placing the Dagger-injected
 * TakeLookFragment into R.id.frame_layout.
 */
package com.renlario.xinstaller.wlan.take_look

import android.os.Bundle
import com.elranor.juicebox.uilib.databinding.FragmentActivityBinding
import com.renlario.juicebox.ActivityUtils
import com.renlario.xinstaller.R
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

class TakeLookActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var mFragment: TakeLookFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FragmentActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Reuses a fragment the FragmentManager already restored into the frame, for example after
        // rotation, so the injected one is added only on a fresh start and no duplicate is
        // stacked.
        var fragment = supportFragmentManager
                .findFragmentById(R.id.frame_layout) as TakeLookFragment?
        if (fragment == null) {
            fragment = mFragment

            ActivityUtils.addFragmentToActivity(
                    supportFragmentManager, fragment, R.id.frame_layout)
        }
    }
}
