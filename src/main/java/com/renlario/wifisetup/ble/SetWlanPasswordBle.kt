/*
 * Asks for a Wi-Fi password and sends it with the chosen network to the device through
 * BleHelper.selectWlan while a progress dialog is shown. Success closes the screen and passes the
 * password to the completion listener. Failure shows the wrong-password view instead.
 * setPasswordAnyway closes the screen and reports the password without contacting the device.
 */
package com.renlario.wifisetup.ble

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Toast
import com.renlario.juicebox.util.wlan.WlanModel
import com.renlario.juicebox.wifiSetup.SetWlanPasswordBaseFragment
import com.renlario.wifisetup.R
import javax.inject.Inject

class SetWlanPasswordBle : SetWlanPasswordBaseFragment() {

    @Inject
    lateinit var bleHelper: BleHelper
    private var progressDialog: ProgressDialog? = null

    override fun setPassword(password: String) {
        if (!isPasswordValid(password)) {
            return
        }

        showLoadingIndicator()
        // The first lambda runs on success and the second on failure. Both hide the progress
        // dialog before changing the screen.
        bleHelper.selectWlan(wlanModel,
            {
                hideLoadingIndicator()
                activity?.onBackPressed()
                onCompleteListener.onPasswordSet(password)
            },
            {
                hideLoadingIndicator()
                showWrongPasswordView()
            },
            password
        )
    }

    /**
     * Sends nothing over BLE and reports the password with false, so the listener can tell it
     * apart from the confirmed case in setPassword.
     */
    override fun setPasswordAnyway(password: String) {
        if (!isPasswordValid(password)) {
            return
        }

        hideLoadingIndicator()
        activity?.onBackPressed()
        onCompleteListener.onPasswordSet(password, false)
    }

    private fun hideLoadingIndicator() {
        progressDialog?.dismiss()
    }

    private fun showLoadingIndicator() {
        // A new dialog replaces the stored reference on each call, so hideLoadingIndicator
        // dismisses only the most recent one.
        progressDialog = ProgressDialog(activity, R.style.AlertDialogTheme).apply {
            this.setMessage(getString(R.string.please_wait))
            this.isIndeterminate = true
            if (this.isShowing != true) {
                this.show()
            }
        }
    }

    private fun isPasswordValid(password: String): Boolean {
        // Blank means empty or whitespace only, so "   " is rejected and a toast asks for a
        // password.
        val passwordValid: Boolean = password.isNotBlank()
        if (!passwordValid) {
            Toast.makeText(activity, R.string.set_pass_enter_password, Toast.LENGTH_SHORT)
                .show()
        }
        return passwordValid
    }

    companion object {
        /**
         * The helper and listener are assigned directly rather than stored in the arguments. The
         * WlanModel goes under WLAN_KEY in the arguments.
         */
        fun newInstance(
            wlanName: WlanModel,
            helper: BleHelper,
            listener: OnCompleteListener
        ): SetWlanPasswordBle {
            val fragment = SetWlanPasswordBle()
            val args = Bundle().apply {
                putSerializable(WLAN_KEY, wlanName)
            }
            fragment.apply {
                this.arguments = args
                this.bleHelper = helper
                this.onCompleteListener = listener
            }
            return fragment
        }
    }
}
