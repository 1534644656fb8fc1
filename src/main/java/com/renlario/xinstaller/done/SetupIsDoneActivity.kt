/*
 * Hosts the setup-complete screen: start launches it with the device ID as an intent extra, which
 * the module reads back for injection, and onCreate inflates a shared frame layout and places the
 * injected fragment in it.
 */
package com.renlario.xinstaller.done

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.elranor.juicebox.uilib.databinding.FragmentActivityBinding
import com.renlario.juicebox.ActivityUtils
import com.renlario.xinstaller.R

import dagger.android.support.DaggerAppCompatActivity

import javax.inject.Inject

class SetupIsDoneActivity : DaggerAppCompatActivity() {

    companion object {

        const val DEVICE_ID_EXTRA_KEY = "DEVICE_ID_EXTRA_KEY"

        fun start(activity: Activity, deviceID: String?) {
            val intent = Intent(activity, SetupIsDoneActivity::class.java)
            intent.putExtra(DEVICE_ID_EXTRA_KEY, deviceID)
            activity.startActivity(intent)
        }
    }

    @Inject
    lateinit var mFragment: SetupIsDoneFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dataBinding = FragmentActivityBinding.inflate(layoutInflater)
        setContentView(dataBinding.root)

        // The fragment is added only when the frame is empty, so a recreated activity keeps the
        // fragment the system restored instead of adding a second one.
        if (supportFragmentManager.findFragmentById(R.id.frame_layout) as SetupIsDoneFragment? == null) {
            ActivityUtils.addFragmentToActivity(
                    supportFragmentManager, mFragment, R.id.frame_layout)
        }
    }
}
