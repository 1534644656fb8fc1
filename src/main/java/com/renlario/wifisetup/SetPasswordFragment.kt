/*
 * Shows a password field for one named wi-fi network and returns the entered password to the host
 * activity. The network name arrives through the fragment arguments. Both the IME Go action and
 * the join button call setPassword. Validation, the result Intent and finishing the activity run
 * in that order, and the show-password toggle re-applies the input type on each press.
 */
package com.renlario.wifisetup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.renlario.wifisetup.databinding.ActivitySetWlanPasswordBinding

/**
 * Set wi-fi network password.
 */
class SetPasswordFragment : Fragment() {


    private lateinit var binding: ActivitySetWlanPasswordBinding

    /**
     * This stays empty when the arguments carry no name, including when newInstance was given
     * null.
     */
    private var wlanName = ""
    private var hidePassword = true

    companion object {
        private const val WLAN_NAME_KEY = "WLAN_NAME"
        /**
         * The name goes into the arguments Bundle rather than a constructor, so the system can
         * recreate the fragment with it.
         */
        fun newInstance(wlanName: String?): SetPasswordFragment {
            val fragment = SetPasswordFragment()
            val bundle = Bundle()
            bundle.putString(WLAN_NAME_KEY, wlanName)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        arguments?.getString(WLAN_NAME_KEY)?.let {
            wlanName = it
        }
        // The binding must be assigned before initUI and updatePasswordMasking, because both read
        // it.
        binding = ActivitySetWlanPasswordBinding.inflate(inflater)
        initUI()
        updatePasswordMasking()
        return binding.root
    }

    private fun initUI() {
        binding.passwordInput.hint = getString(R.string.set_pas_password_format, wlanName)
        // Only the Go action is handled and consumed by returning true. Other actions return false
        // and keep the default behaviour.
        binding.passwordInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                setPassword()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        binding.networkName.text = wlanName
        binding.join.setOnClickListener {
            setPassword()
        }

        binding.showPassword.setOnClickListener {
            hidePassword = !hidePassword
            updatePasswordMasking()
        }
    }

    // MARK: Actions

    /**
     * Set parameters of wi-fi network and close activity.
     */
    protected fun setPassword() {
        // A blank password, such as spaces only, shows a toast and leaves the screen open.
        if (!isPasswordValid()) return

        val password = getPassword()
        setResult(password)
        // setResult runs before finish so the host receives the Intent with RESULT_OK.
        activity?.finish()
    }

    private fun isPasswordValid(): Boolean {
        val password = getPassword()

        val valid = password.isNotBlank()
        if (!valid) {
            Toast.makeText(
                activity, R.string.set_pass_enter_password,
                Toast.LENGTH_SHORT
            ).show()
        }

        return valid
    }

    private fun getPassword(): String {
        return binding.passwordInput.text.toString()
    }

    private fun updatePasswordMasking() {
        // The text class and no-suggestions flags are always set. Only the variation switches
        // between a masked and a visible password.
        var maskedFlags = 0
        maskedFlags =
            maskedFlags or
                    InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        maskedFlags = maskedFlags or if (hidePassword) {
            InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }
        binding.passwordInput.inputType = maskedFlags

        // Changing inputType can move the cursor, so it is placed back at the end of any existing
        // text.
        binding.passwordInput.text.let {
            if (it.isNotEmpty()) {
                binding.passwordInput.setSelection(it.length)
            }
        }
    }

    private fun setResult(password: String) {
        val resultData = Intent()
        val isSaveCredentialChecked = binding.checkBoxSaveCredential.isChecked
        // The receiver reads these three extras by these exact keys.
        resultData.putExtra("isSaveCredentialChecked.result", isSaveCredentialChecked)
        resultData.putExtra("wlan.name", wlanName)
        resultData.putExtra("password.result", password)
        activity?.setResult(Activity.RESULT_OK, resultData)
    }
}
