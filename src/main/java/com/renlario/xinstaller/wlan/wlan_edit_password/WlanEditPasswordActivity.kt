/*
 * Lets the user edit a WLAN password and hand it back to the caller. start() launches it for
 * result with the WlanModel and current password as extras, and initView fills the fields from
 * them. Done asks the presenter to retryRequest, and setResult returns the same model with the
 * edited text under the same keys. The presenter is injected through a component built in onCreate
 * and attached in onResume.
 */
package com.renlario.xinstaller.wlan.wlan_edit_password

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.renlario.juicebox.util.wlan.WlanModel
import com.renlario.wifisetup.databinding.ActivityEditWifiPasswordBinding
import com.renlario.wifisetup.wlan_edit_password.WlanEditPasswordContract
import com.renlario.wifisetup.wlan_edit_password.WlanEditPasswordPresenterModule
import com.renlario.xinstaller.R
import java.io.Serializable
import javax.inject.Inject

class WlanEditPasswordActivity : AppCompatActivity(), WlanEditPasswordContract.View {
    @Inject
    @JvmField
    var presenter: WlanEditPasswordContract.Presenter? = null

    private var binding: ActivityEditWifiPasswordBinding? = null
    private var wlanModel: WlanModel? = null

    override fun onResume() {
        super.onResume()
        // Relies on onCreate having run the injection; if presenter is still null here, the !!
        // throws.
        presenter!!.takeView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEditWifiPasswordBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // Must run before any presenter use, including onResume and the Done click; the module is
        // given this activity.
        DaggerWlanEditPasswordComponent.builder()
                .wlanEditPasswordPresenterModule(WlanEditPasswordPresenterModule(this))
                .build().inject(this)

        initView()
        setupActionBar()
    }

    private fun setupActionBar() {
        val actionBar = supportActionBar
        actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        // Set up the ActionBar
        actionBar?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        actionBar?.elevation = 0f
        actionBar?.title = ""
        actionBar?.setHomeAsUpIndicator(getDrawable(R.drawable.back_arrow))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The return true inside this branch leaves the function directly, so the Up press is
            // reported as handled after it acts like Back.
            android.R.id.home -> {
                // Respond to the action bar's Up/Home button
                onBackPressed()
                return true
            }

            else -> super.onOptionsItemSelected(item)

        }
    }

    /**
     * Creates instance of Activity for resultant operation
     */
    companion object {
        /**
         * Callers compare this code in onActivityResult; both keys are used in both directions,
         * for the launch extras and for the result extras.
         */
        const val REQUEST_CODE = 640
        const val WLAN_INTENT_EXTRA_KEY = "WLAN_NAME_INTENT_EXTRA_KEY"
        const val WLAN_PASSWORD_INTENT_EXTRA_KEY = "WLAN_PASSWORD_INTENT_EXTRA_KEY"
        /**
         * Starts activity for result, using an Activity as the source context
         *
         */
        fun start(activity: Activity, wlanName: WlanModel?, wlanPassword: String?) {
            Intent(activity, WlanEditPasswordActivity::class.java).let {
                // The cast passes null through, but a non-null model must be Serializable or the
                // cast throws ClassCastException.
                it.putExtra(WLAN_INTENT_EXTRA_KEY, wlanName as Serializable?)
                it.putExtra(WLAN_PASSWORD_INTENT_EXTRA_KEY, wlanPassword)
                activity.startActivityForResult(it, REQUEST_CODE)
            }
        }

        /**
         * Starts activity for result, using a Fragment as the source context
         *
         */
        fun start(fragment: Fragment, wlanName: WlanModel?, wlanPassword: String?) {
            Intent(fragment.context, WlanEditPasswordActivity::class.java).let {
                it.putExtra(WLAN_INTENT_EXTRA_KEY, wlanName as Serializable?)
                it.putExtra(WLAN_PASSWORD_INTENT_EXTRA_KEY, wlanPassword)
                // The result is delivered to this fragment's onActivityResult rather than to the
                // host activity's.
                fragment.startActivityForResult(it, REQUEST_CODE)
            }
        }
    }

    override fun setPresenter(presenter: WlanEditPasswordContract.Presenter) {
        this.presenter = presenter
    }

    override fun showErrorMessage(message: String) {
    }

    override fun showLoadingIndicator(message: String) {
    }

    override fun showLoadingIndicator() {
    }

    override fun hideLoadingIndicator() {
    }

    /**
     * Initializes the view with the password model information
     */
    private fun initView() {
        intent?.apply {
            // A missing extra yields null here, which leaves wlanModel null and the name field
            // empty.
            wlanModel = getSerializableExtra(WLAN_INTENT_EXTRA_KEY) as WlanModel?
            binding!!.wlanName.setText(wlanModel?.wlanName)
            binding!!.wlanPasswordEdit.setText(getStringExtra(WLAN_PASSWORD_INTENT_EXTRA_KEY))
        }

        binding!!.buttonDone.setOnClickListener {
            onClickButtonDone()
        }
    }

    /**
     * Sets activity result
     */
    override fun setResult() {
        val intent = Intent()
        intent.putExtra(WLAN_INTENT_EXTRA_KEY, wlanModel as Serializable?)
        // Reads the field at call time, so the result carries whatever the user typed, while the
        // model is returned exactly as it arrived.
        intent.putExtra(WLAN_PASSWORD_INTENT_EXTRA_KEY, binding!!.wlanPasswordEdit.text.toString())
        setResult(RESULT_OK, intent)
        finish()
    }

    fun onClickButtonDone() {
        presenter!!.retryRequest()
    }
}
