/*
 * Wi-Fi password screen built on SetWlanPasswordBaseFragment. A chosen password is handed to the
 * listener, and a loading animation naming the network is then overlaid until hideLoadingIndicator
 * is called.
 */
package com.renlario.xinstaller.wlan

import android.os.Bundle
import android.view.View
import com.renlario.juicebox.util.wlan.WlanModel
import com.renlario.juicebox.wifiSetup.SetWlanPasswordBaseFragment
import com.renlario.wifisetup.ble.OnCompleteListener
import com.renlario.xinstaller.R
import com.renlario.xinstaller.databinding.EnelXAnimationViewBinding

class SetWlanPasswordFragment : SetWlanPasswordBaseFragment() {
    private var loadingBinding: EnelXAnimationViewBinding? = null

    override fun setPassword(password: String) {
        onCompleteListener.onPasswordSet(password)
        showLoadingIndicator()
    }

    override fun setPasswordAnyway(password: String) {
        // Unlike setPassword, this passes false as a second argument and shows no loading
        // indicator.
        onCompleteListener.onPasswordSet(password, false)
    }

    fun showLoadingIndicator() {
        loadingBinding = EnelXAnimationViewBinding.inflate(layoutInflater)
        binding.apply {
            loadingView.addView(loadingBinding!!.root)
            loadingView.visibility = View.VISIBLE
            loadingBinding!!.animationView.playAnimation()
            loadingBinding!!.loaderText.text = getString(R.string.xinst_connecting_to, wlanModel.wlanName)
        }
    }

    fun hideLoadingIndicator() {
        // Only stops the animation and hides the container; the inflated view stays inside
        // loadingView.
        loadingBinding?.animationView?.cancelAnimation()
        binding.loadingView.visibility = View.GONE
    }

    companion object {

        fun newInstance(wlanName: WlanModel, listener: OnCompleteListener): SetWlanPasswordFragment {
            val fragment = SetWlanPasswordFragment()
            val args = Bundle()
            // The model is stored as a Serializable under the base class's WLAN_KEY.
            args.putSerializable(SetWlanPasswordBaseFragment.WLAN_KEY, wlanName)

            fragment.arguments = args
            fragment.onCompleteListener = listener

            return fragment
        }
    }
}
