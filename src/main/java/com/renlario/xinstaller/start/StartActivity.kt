/*
 * Hosts the start screen by inflating a layout with a single frame and adding the injected
 * StartFragment to it only when the frame is still empty.
 */
package com.renlario.xinstaller.start

import android.os.Bundle
import com.elranor.juicebox.uilib.databinding.FragmentActivityBinding
import com.renlario.juicebox.ActivityUtils
import com.renlario.xinstaller.R
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

class StartActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var mFragment: StartFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FragmentActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // After a configuration change the fragment manager restores the earlier fragment into the
        // frame, so adding the injected one again would stack a duplicate.
        val queryFragment = supportFragmentManager.findFragmentById(R.id.frame_layout) as StartFragment?
        if (queryFragment == null) {
            ActivityUtils.addFragmentToActivity(supportFragmentManager, mFragment, R.id.frame_layout)
        }
    }
}
