/*
 * Renders the done screen and forwards its one button to the presenter, along with whether the
 * device has a Bluetooth adapter. The presenter is attached in onStart and detached in onStop, so
 * it calls back into this view only while the fragment is started. Those callbacks either hide the
 * waiting text or navigate to the next configuration flow.
 */
package com.renlario.xinstaller.done

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renlario.xinstaller.BaseDaggerFragmentView
import com.renlario.xinstaller.ble.BleWiFiSetupActivity
import com.renlario.xinstaller.databinding.FragmentSetupIsDoneBinding
import com.renlario.xinstaller.wlan.take_look.TakeLookActivity

import javax.inject.Inject

class SetupIsDoneFragment @Inject constructor() : BaseDaggerFragmentView(), SetupIsDoneContract.View {

    private lateinit var binding: FragmentSetupIsDoneBinding

    @Inject
    lateinit var mPresenter: SetupIsDoneContract.Presenter

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = FragmentSetupIsDoneBinding.inflate(inflater)
        binding.addAnother.setOnClickListener {
            // getDefaultAdapter returns null on hardware without Bluetooth, which sends the
            // presenter down the Wi-Fi path.
            mPresenter.onStartNewConfigurationClicked(BluetoothAdapter.getDefaultAdapter() != null)
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        mPresenter.takeView(this)
    }

    override fun onStop() {
        super.onStop()
        mPresenter.dropView()
    }

    override fun hideConnectingMessage() {
        binding.itWillTakeTv.visibility = View.INVISIBLE
    }

    override fun showSendLogDialog(intent: Intent) {
    }

    override fun startConfigurationViaBluetooth() {
        // The fragment may be detached when called, so navigation is skipped if there is no host
        // activity.
        val activity = activity
        if (activity != null) {
            BleWiFiSetupActivity.start(activity)
            // This screen is finished after launching the Bluetooth flow, whereas the Wi-Fi path
            // leaves it on the back stack.
            activity.finish()
        }
    }

    override fun startConfigurationViaWiFi() {
        val activity = activity
        if (activity != null) {
            val startIntent = Intent(activity, TakeLookActivity::class.java)
            activity.startActivity(startIntent)
        }
    }
}
