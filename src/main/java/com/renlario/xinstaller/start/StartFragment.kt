/*
 * Start screen view whose button asks the presenter to choose Bluetooth or Wi-Fi setup, depending
 * on whether the device has a Bluetooth adapter. The presenter calls back into this fragment to
 * launch the matching activity or the log-sharing intent. The presenter is attached in onStart and
 * detached in onStop, so its callbacks reach the fragment only while it is started.
 */
package com.renlario.xinstaller.start

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renlario.xinstaller.BaseDaggerFragmentView
import com.renlario.xinstaller.XInstallerApplication
import com.renlario.xinstaller.ble.BleWiFiSetupActivity
import com.renlario.xinstaller.databinding.FragmentStartAddingAChargerBinding
import com.renlario.xinstaller.wlan.take_look.TakeLookActivity
import javax.inject.Inject

class StartFragment @Inject constructor() : BaseDaggerFragmentView(), StartContract.View {

    private lateinit var binding: FragmentStartAddingAChargerBinding

    @Inject
    lateinit var mPresenter: StartContract.Presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStartAddingAChargerBinding.inflate(inflater)

        binding.startConfig.setOnClickListener {
            // getDefaultAdapter returns null on hardware without Bluetooth, which sends the
            // presenter down the Wi-Fi route.
            mPresenter.onStartConfiguration(BluetoothAdapter.getDefaultAdapter() != null)
        }

        // show share log only when beta options are enabled
        if ((requireActivity().application as XInstallerApplication).shouldShowBetaOptions()) {
            binding.shareLog.visibility = View.VISIBLE
        }
        // The listener is attached regardless of beta options; only the button's visibility
        // depends on them.
        binding.shareLog.setOnClickListener {
            mPresenter.onShareLog(requireContext())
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

    override fun startConfigurationViaBluetooth() {
        // activity is null when the fragment is not attached, and then nothing is started.
        activity?.let {
            BleWiFiSetupActivity.start(it)
        }
    }

    override fun startConfigurationViaWiFi() {
        activity?.let {
            it.startActivity(Intent(it, TakeLookActivity::class.java))
        }
    }

    override fun showSendLogDialog(intent: Intent) {
        startActivity(intent)
    }
}
