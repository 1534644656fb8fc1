/*
 * A base fragment lets the user type a password for a chosen WLAN and hands it to a subclass
 * through setPassword or setPasswordAnyway. onCreateView first reads the WlanModel from the
 * arguments, then inflates the binding, then calls initUI; initUI needs both to be set. initUI
 * wires the main input and the join button. It also wires a hidden retry panel, which
 * showWrongPasswordView makes visible. A subclass decides what a wrong password is.
 */
package com.renlario.juicebox.wifiSetup

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.renlario.juicebox.util.wlan.WlanModel
import com.renlario.views.custom_font.FontSpan
import com.renlario.wifisetup.R
import com.renlario.wifisetup.ble.OnCompleteListener
import com.renlario.wifisetup.databinding.FragmentSetWlanPasswordBinding

abstract class SetWlanPasswordBaseFragment : Fragment() {

    /**
     * Set in onCreateView before initUI runs; any access before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: FragmentSetWlanPasswordBinding

    /**
     * Only assigned when the arguments hold a value under WLAN_KEY; otherwise initUI fails when it
     * reads wlanModel.wlanName.
     */
    protected lateinit var wlanModel: WlanModel

    /**
     * Not assigned anywhere in this class, so whoever uses it must set it first.
     */
    protected lateinit var onCompleteListener: OnCompleteListener

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The value must be a WlanModel; any other Serializable stored under WLAN_KEY throws
        // ClassCastException here.
        arguments?.getSerializable(WLAN_KEY)?.let { wlanModel = it as WlanModel }

        binding = FragmentSetWlanPasswordBinding.inflate(inflater)

        initUI()

        return binding.root
    }

    private fun initUI() {
        // Only the Done action is handled and consumed; every other action returns false so the
        // default editor handling still runs.
        binding.passwordInput.setOnEditorActionListener( object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        // Copies the typed password into the retry panel, so the panel already
                        // holds it if it is shown later.
                        binding.wrongPasswordLayout.passwordInput.setText(getPassword())
                        setPassword(getPassword())
                        hideKeyboard(binding.passwordInput)
                        return true
                    }
                }
                return false
            }
        })

        binding.join.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                binding.wrongPasswordLayout.passwordInput.setText(getPassword())
                setPassword(getPassword())
                hideKeyboard(binding.passwordInput)
            }
        })

        binding.wrongPasswordLayout.doneButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setPassword(binding.wrongPasswordLayout.passwordInput.text.toString())
            }
        })

        binding.wrongPasswordLayout.passwordInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        setPassword(binding.wrongPasswordLayout.passwordInput.text.toString())
                        // Focus is cleared before the keyboard is hidden, so the field does not
                        // keep the cursor once the retry is submitted.
                        binding.wrongPasswordLayout.passwordInput.clearFocus()
                        hideKeyboard(binding.wrongPasswordLayout.passwordInput)
                        return true
                    }
                }
                return false
            }
        })

        binding.wrongPasswordLayout.doneButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideKeyboard(binding.wrongPasswordLayout.passwordInput)
                setPassword(binding.wrongPasswordLayout.passwordInput.text.toString())
            }
        })

        // Passes the retry panel's text on through a separate abstract path, leaving the subclass
        // to decide how to continue.
        binding.wrongPasswordLayout.proceedAnyway.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideKeyboard(binding.wrongPasswordLayout.passwordInput)
                setPasswordAnyway(binding.wrongPasswordLayout.passwordInput.text.toString())
            }
        })

        binding.wrongPasswordLayout.selectedWlan.wlanName.setText(wlanModel.wlanName)
        binding.wrongPasswordLayout.selectedWlan.wlanSignal
                .setImageResource(wlanModel.signalStrength.drawebleIndicatorId)

        // mutate gives this background its own drawable state, so the red SRC_ATOP filter does not
        // tint other views that share the same drawable.
        binding.wrongPasswordLayout.passwordInput.background.mutate().setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.vivid_red
            ),
            PorterDuff.Mode.SRC_ATOP
        )

        // The title is only set when the WLAN has a name; otherwise it keeps its layout text.
        wlanModel.wlanName?.let { wlanName ->

            val text: CharSequence = resources.getString(R.string.set_wlan_enter_password) + " " + wlanName
            val spannable = SpannableString(text)

            val typeface = Typeface.createFromAsset(requireActivity().assets, "fonts/Avenir-Black.ttf")
            val wlanFontSpan = FontSpan(typeface)
            // The bold font covers only the appended name. For example, with a 10-character prompt
            // and the name "Home", the text is 15 characters long and the span covers 11 to 15.
            spannable.setSpan(wlanFontSpan, spannable.length - wlanName.length, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.tvTitle.text = spannable
        }
    }

    private fun hideKeyboard(view: View) {
        val inputMethodManager =
            requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showWrongPasswordView() {
        binding.wrongPasswordLayout.root.visibility = View.VISIBLE
    }

    /**
     * Reads the main input, not the retry panel, which is why the join and Done handlers copy it
     * across first.
     */
    protected fun getPassword() = binding.passwordInput.text.toString()

    protected abstract fun setPassword(password: String)

    protected abstract fun setPasswordAnyway(password: String)

    companion object {
        // Callers put the WlanModel into the fragment's arguments under this key.
        @JvmStatic
        val WLAN_KEY = "WLAN"

    }
}
