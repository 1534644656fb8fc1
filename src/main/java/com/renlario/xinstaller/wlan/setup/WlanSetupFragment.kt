/*
 * Drives the WLAN setup screen as the view half of a presenter pair: it moves two step indicators
 * through their states, fills a list of scanned networks, opens a password fragment inside the
 * host activity and reads back the result of the edit password activity. The presenter is attached
 * in onStart and dropped in onStop, so its view callbacks only reach this fragment between those
 * two calls. The password fragment is always looked up again by its tag in the activity's fragment
 * manager rather than kept in a field. All error dialogs share one tag in the child fragment
 * manager, so at most one of them is shown at a time.
 */
package com.renlario.xinstaller.wlan.setup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renlario.juicebox.ActivityUtils
import com.renlario.juicebox.util.wlan.WlanModel
import com.renlario.wifisetup.ble.OnCompleteListener
import com.renlario.wifisetup.ble.views.ActionDialog
import com.renlario.wifisetup.ble.views.BleStepView
import com.renlario.wifisetup.databinding.WlanItemBleBinding
import com.renlario.xinstaller.BaseDaggerFragmentView
import com.renlario.xinstaller.R
import com.renlario.xinstaller.databinding.FragmentWlanSetupBinding
import com.renlario.xinstaller.done.SetupIsDoneActivity
import com.renlario.xinstaller.wlan.SetWlanPasswordFragment
import com.renlario.xinstaller.wlan.manual_setup.ManualSetupInstallerActivity
import com.renlario.xinstaller.wlan.wlan_edit_password.WlanEditPasswordActivity
import javax.inject.Inject

class WlanSetupFragment @Inject constructor() : BaseDaggerFragmentView(), WlanSetupContract.View {

    /**
     * Tag under which the password fragment is added in showEnterPasswordScreen; the loading,
     * wrong password and removal methods below find that fragment only through this same value.
     */
    private val PASSWORD_VIEW_TAG = "password_view_tag"

    @Inject
    lateinit var mPresenter: WlanSetupContract.Presenter


    /**
     * Assigned in onCreateView; as a lateinit property, any use before that throws.
     */
    private lateinit var binding: FragmentWlanSetupBinding;

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FragmentWlanSetupBinding.inflate(inflater)

        binding.continueBtn.setOnClickListener {
            mPresenter.onContinueClicked();
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Attaching here and detaching in onStop keeps presenter callbacks limited to the time the
        // fragment is started.
        mPresenter.takeView(this)
    }

    override fun onStop() {
        super.onStop()
        mPresenter.dropView()
    }

    /**
     * Only the edit password request code is handled; results for any other request code are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            WlanEditPasswordActivity.REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // An OK result must carry an intent holding both extras; with a null intent
                    // the !! throws.
                    val wlanModel: WlanModel = data!!.getSerializableExtra(
                            WlanEditPasswordActivity.WLAN_INTENT_EXTRA_KEY) as WlanModel
                    val password = data.getStringExtra(WlanEditPasswordActivity.WLAN_PASSWORD_INTENT_EXTRA_KEY)
                    mPresenter.onPasswordChecked(wlanModel, password)
                    // Posting to the root view runs showConnectingWlan on a later pass of the main
                    // thread, after the presenter has been told about the checked password.
                    binding.root.post {
                        showConnectingWlan()
                    }
                } else {
                    // On cancel or any non-OK result the network list becomes visible again, since
                    // showConnectingWlan is never reached.
                    showWlanList()
                }
            }
        }
    }

    private fun showWlanList() {
        binding.wlansList.visibility = View.VISIBLE;
    }


    override fun showLostConnectionDialog() {
        // If a dialog with this tag is already showing, no new one is created and this message is
        // not shown; the log line still runs either way.
        val dialog = childFragmentManager.findFragmentByTag(
                "ACTION_DIALOG")
        if (dialog == null) {

            ActionDialog().title(getString(R.string.jn_device_disconnected))
                    .subtitle(getString(R.string.wlan_setup_lost_connection_with_jb))
                    .image(R.drawable.alert_icon)
                    .positiveActionText(getString(android.R.string.ok))
                    .positiveListener(object : ActionDialog.PositiveClickListener {
                        // Confirming the lost connection sends the user to manual setup and closes
                        // the current activity, so the BLE flow is not resumed.
                        override fun onPositiveActionClick() {
                            activity?.apply {
                                startActivity(Intent(this, ManualSetupInstallerActivity::class.java))
                            }
                            activity?.finish()
                        }
                    }).show(childFragmentManager, "ACTION_DIALOG")
        }
        Log.d("Connected", "Fail");
    }

    override fun showWlansStateInProgress() {
        // Hides the empty list message left over from an earlier failed search, so a retry starts
        // from a clean state.
        binding.emptyWlanList.visibility = View.GONE;
        binding.searchingWlansStepView.state = BleStepView.State.PROGRESS
        binding.connectWifiStepView.state = BleStepView.State.IDLING
    }

    override fun showCantGetWlanListDialog() {
        val dialog = childFragmentManager.findFragmentByTag(
                "ACTION_DIALOG")
        if (dialog == null) {
            ActionDialog().title(getString(R.string.cant_load_wlans))
                    .image(R.drawable.alert_icon)
                    .positiveActionText(getString(android.R.string.ok))
                    .positiveListener(object : ActionDialog.PositiveClickListener {
                        override fun onPositiveActionClick() {

                        }
                    }).show(childFragmentManager, "ACTION_DIALOG")
        }
    }

    override fun showWlansList(wlansModelsList: List<WlanModel>) {
        // Old rows are cleared first, so calling this again with a new scan replaces the list
        // instead of appending to it.
        binding.wlansList.removeAllViews();
        binding.wlansList.visibility = View.VISIBLE;
        binding.searchingWlansStepView.state = BleStepView.State.DONE
        binding.connectWifiStepView.state = BleStepView.State.ALMOST_DONE

        for (wlan in wlansModelsList) {
            // This local binding shadows the fragment's field for one row; the row is attached to
            // the list through this.binding further down.
            val binding = WlanItemBleBinding.inflate(layoutInflater)
            // Each row captures its own model, so a tap reports exactly that network to the
            // presenter.
            binding.root.setOnClickListener({
                mPresenter.onWlanSelected(wlan)
            })
            binding.wlanName.text = wlan.wlanName

            binding.wlanSignal.setImageResource(wlan.signalStrength.drawebleIndicatorId)

            if (wlan.isLoked) {
                binding.isLockedLogo.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the lock icon's space, so locked and open rows stay aligned.
                binding.isLockedLogo.visibility = View.INVISIBLE
            }

            this.binding.wlansList.addView(binding.root);
        }
    }

    override fun showEmptyWlanListView() {
        binding.searchingWlansStepView.state = BleStepView.State.ERROR
        binding.emptyWlanList.visibility = View.VISIBLE;
        binding.wlansList.removeAllViews()
        // Setting the listener on every call replaces the previous one, so a single tap never
        // triggers more than one reload.
        binding.reloadWlans.setOnClickListener {
            mPresenter.onReloadWlansClicked()
        }
    }

    override fun showEnterPasswordScreen(wlanModel: WlanModel) {
        // When the fragment is detached and activity is null, nothing is added.
        activity?.supportFragmentManager?.apply {
            ActivityUtils.addFragmentBackStackToActivity(
                    this,
                    SetWlanPasswordFragment.newInstance(wlanModel, object : OnCompleteListener {
                        override fun onPasswordSet(password: String?, verifyPassword: Boolean) {
                            // The password fragment's flag picks the presenter path: true calls
                            // onPassword, false calls onPasswordChecked with the same model and
                            // password.
                            if (verifyPassword) {
                                mPresenter.onPassword(wlanModel, password)
                            } else {
                                mPresenter.onPasswordChecked(wlanModel, password)
                            }
                        }

                    }),
                    R.id.frame_layout, PASSWORD_VIEW_TAG
            )

        }
    }

    override fun hideListView() {
        binding.wlansList.visibility = View.GONE;
    }

    override fun showConnectingDialog() {
        // The safe cast yields null when the password fragment is absent, making this call do
        // nothing.
        val fragment = activity?.supportFragmentManager?.findFragmentByTag(PASSWORD_VIEW_TAG) as? SetWlanPasswordFragment
        fragment?.showLoadingIndicator()
    }

    override fun startWlanEditPasswordActivity(wlanModel: WlanModel?, password: String?) {
        WlanEditPasswordActivity.start(this, wlanModel, password);
    }

    override fun hideConnectionDialog() {
        val fragment = activity?.supportFragmentManager?.findFragmentByTag(PASSWORD_VIEW_TAG) as? SetWlanPasswordFragment
        fragment?.hideLoadingIndicator();
    }

    override fun showWrongPasswordView() {
        val fragment = activity?.supportFragmentManager?.findFragmentByTag(PASSWORD_VIEW_TAG) as? SetWlanPasswordFragment
        // The spinner is hidden before the error is shown, so both states are never displayed
        // together.
        fragment?.hideLoadingIndicator();
        fragment?.showWrongPasswordView()
    }

    override fun showSetupIsDoneScreen(deviceID: String?) {
        activity?.apply {
            SetupIsDoneActivity.start(this, deviceID);
        }
        // The current activity is finished after starting the done screen, so it is not left on
        // the back stack.
        activity?.finish()
    }

    override fun hideSetPasswordScreen() {
        removePasswordFragment();
    }

    override fun showConnectingWlan() {
        binding.wlansList.visibility = View.INVISIBLE;
        binding.searchingWlansStepView.state = BleStepView.State.DONE;
        binding.connectWifiStepView.state = BleStepView.State.PROGRESS
    }


    override fun showDoneState() {
        // The password fragment is removed before the continue button appears, so that button is
        // not covered.
        removePasswordFragment()
        binding.connectWifiStepView.state = BleStepView.State.DONE
        binding.continueBtn.visibility = View.VISIBLE;
    }

    private fun removePasswordFragment() {
        val fragment = activity?.supportFragmentManager?.findFragmentByTag(PASSWORD_VIEW_TAG);
        if (fragment != null) {
            activity?.supportFragmentManager?.apply {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, at the cost that the removal may be lost if that state is
                // restored later.
                beginTransaction().remove(fragment).commitAllowingStateLoss();
            };
        }
    }

    override fun showFailSelectWlan(error: String?) {
        // The password fragment is closed first, so the error dialog appears over the list and the
        // user can pick another network.
        removePasswordFragment()
        val dialog = childFragmentManager.findFragmentByTag(
                "ACTION_DIALOG")
        if (dialog == null) {
            ActionDialog().title(getString(R.string.wlan_list_cant_connect_to_wifi))
                    .subtitle(error)
                    .image(R.drawable.alert_icon)
                    .positiveActionText(getString(android.R.string.ok))
                    .positiveListener(object : ActionDialog.PositiveClickListener {
                        override fun onPositiveActionClick() {

                        }
                    }).show(childFragmentManager, "ACTION_DIALOG")
        }
    }

    override fun showWlanListError() {
        // Only the search step is marked as failed; unlike showEmptyWlanListView, the list and the
        // empty message are left as they are.
        binding.searchingWlansStepView.state = BleStepView.State.ERROR
    }
}
