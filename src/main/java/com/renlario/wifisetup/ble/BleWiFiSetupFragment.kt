/*
 * Draws a Bluetooth setup flow run by a presenter. Clicks, permission results and lifecycle events
 * go to the presenter, and the presenter calls back into the View methods. Those methods move five
 * step views (find, connect, search networks, connect Wi-Fi, add) through PROGRESS, ALMOST_DONE,
 * DONE, ERROR and IDLING. Device and network rows are inflated one by one straight into container
 * layouts. Several navigation methods do nothing or only finish the activity.
 */
package com.renlario.wifisetup.ble

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.polidea.rxandroidble2.RxBleDevice
import com.renlario.juicebox.ActivityUtils
import com.renlario.juicebox.util.wlan.WlanModel
import com.renlario.ui.StyledDialogBuilder
import com.renlario.wifisetup.R
import com.renlario.wifisetup.ble.enable_bt.EnableBluetoothActivity
import com.renlario.wifisetup.ble.views.ActionDialog
import com.renlario.wifisetup.ble.views.BleStepView
import com.renlario.wifisetup.databinding.BleListItemBinding
import com.renlario.wifisetup.databinding.FragmentBleWifiSetupBinding
import com.renlario.wifisetup.databinding.WlanItemBleBinding

/**
 * Bluetooth setup screen: finds chargers, connects to one, lists the charger's Wi-Fi networks and
 * hands the chosen one to the charger. Host apps subclass it to say where the flow goes next.
 */
open class BleWiFiSetupFragment : Fragment(), BleWiFiSetupContract.View {

    /**
     * Set in onCreateView. The presenter gets this view only from onStart on, so its callbacks
     * arrive after the binding exists.
     */
    protected lateinit var binding: FragmentBleWifiSetupBinding
    /**
     * Set from outside through setPresenter. Every forward uses a safe call, so events that come
     * before it is set are dropped.
     */
    protected var mPresenter: BleWiFiSetupContract.Presenter? = null

    /**
     * Both the request and onRequestPermissionsResult use this code.
     */
    protected val REQUEST_PERMISSION_BLE_SCAN = 101
    /**
     * The one tag that showDialog uses to look up a showing dialog.
     */
    private val DIALOG_TAG = "ACTION_DIALOG"

    /**
     * Storing the presenter does not attach the view; that happens in onStart.
     */
    override fun setPresenter(presenter: BleWiFiSetupContract.Presenter) {
        mPresenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = FragmentBleWifiSetupBinding.inflate(inflater)
        binding.closeButton.setOnClickListener { close() }
        binding.reloadBle.setOnClickListener { mPresenter?.onReloadBleClicked() }
        binding.reloadWlans.setOnClickListener { mPresenter?.onReloadWlansClicked() }
        binding.continueBtn.setOnClickListener { mPresenter?.onContinueClicked() }
        binding.configureViaWifi.setOnClickListener { mPresenter?.onConfigureViaWiFi() }
        // The action id and key event are ignored, so any editor action sends the text that is in
        // the field at that moment.
        binding.serialNumberInput.setOnEditorActionListener { v, _, _ ->
            mPresenter?.onSerialNumberEntered(v.text.toString())
            // Returning false leaves the action unconsumed, so the keyboard's default handling
            // still runs.
            false
        }
        return binding.root
    }

    /**
     * The presenter holds this view only between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()
        mPresenter?.takeView(this)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with takeView in onStart.
        mPresenter?.dropView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // onStop only detaches the view; this is where the presenter is told that the fragment is
        // gone for good.
        mPresenter?.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        // Results for other request codes are not this screen's and are ignored.
        if (requestCode != REQUEST_PERMISSION_BLE_SCAN) return
        // One permission is requested, so index 0 is its result. An empty array, as with a
        // cancelled request, counts as a denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mPresenter?.onPermissionsGranted()
        } else {
            mPresenter?.onPermissionDenied()
        }
    }

    override fun requestPermissions() {
        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_PERMISSION_BLE_SCAN)
    }

    override fun requestEnableBluetooth() {
        // An adapter that is already on goes straight on to scanning.
        if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == true) {
            mPresenter?.onBluetoothEnabled()
        } else {
            enableBluetooth()
        }
    }

    /**
     * Bluetooth is turned on from its own screen, which brings the flow back here.
     */
    override fun enableBluetooth() {
        openEnableBTActivity()
    }

    override fun openEnableBTActivity() {
        activity?.startActivity(Intent(activity, EnableBluetoothActivity::class.java))
        // Finishing the activity also ends this fragment, so onStop and onDestroy reach the
        // presenter.
        activity?.finish()
    }

    /**
     * Does nothing here; a subclass can override it, since overriding members of an open class
     * stay open.
     */
    override fun openScanner() {}

    override fun openWlanSetupFlow() {
        close()
    }

    override fun openSetupIsDoneActivity(deviceID: String?) {
        close()
    }

    override fun openSelectPhasesActivity(deviceID: String) {}

    override fun openSetPinScreen(id: String, name: String) {}

    override fun close() {
        activity?.finish()
    }

    //scan
    override fun showScanStateProgress() {
        // Hides a previous failure's message when a new scan starts.
        binding.emptyBleList.visibility = View.GONE
        binding.bleFindStepView.state = BleStepView.State.PROGRESS
    }

    override fun showScanStateDone() {
        binding.bleList.visibility = View.GONE
        binding.emptyBleList.visibility = View.GONE
        binding.bleFindStepView.state = BleStepView.State.DONE
    }

    /**
     * Devices were found but none is picked yet, so the step stops short of DONE.
     */
    override fun showFoundBleState(bleCount: Int) {
        binding.bleFindStepView.state = BleStepView.State.ALMOST_DONE
        binding.bleList.visibility = View.VISIBLE
    }

    override fun clearBleList() {
        // addBleDevice only appends, so without this a reload would list each device twice.
        binding.bleList.removeAllViews()
    }

    override fun addBleDevice(ble: RxBleDevice) {
        // attachToRoot is true, so each call appends one row to bleList.
        val item = BleListItemBinding.inflate(layoutInflater, binding.bleList, true)
        // Devices that advertise no name are listed by their MAC address.
        item.bleName.text = ble.name ?: ble.macAddress
        item.root.setOnClickListener { mPresenter?.onBleSelected(ble) }
    }

    override fun showEmptyBleListView() {
        binding.bleFindStepView.state = BleStepView.State.ERROR
        binding.emptyBleList.visibility = View.VISIBLE
    }

    override fun showCantConnectToBleMsg(ble: RxBleDevice) {
        // Only the subtitle changes here; the step's state is set by showConnectStateError.
        binding.connectBleStepView.subTitle = getString(R.string.cant_connect_to_device)
        binding.connectBleStepView.subTitleVisibility = View.VISIBLE
    }

    override fun showConnectStateInProgress() {
        binding.connectBleStepView.state = BleStepView.State.PROGRESS
    }

    override fun showConnectStateError() {
        binding.connectBleStepView.state = BleStepView.State.ERROR
        // Shows the same empty-list message as a scan that found nothing.
        binding.emptyBleList.visibility = View.VISIBLE
    }

    override fun showConnectStateDone(connectedBleName: String?) {
        binding.connectBleStepView.state = BleStepView.State.DONE
        binding.connectBleStepView.subTitle = connectedBleName
        binding.connectBleStepView.subTitleVisibility = View.VISIBLE
    }

    //wlans
    override fun showWlansStateInProgress() {
        // Clears an earlier empty-list message while the search runs again.
        binding.emptyWlanList.visibility = View.GONE
        binding.searchingWlansStepView.state = BleStepView.State.PROGRESS
    }

    override fun showCantGetWlanListDialog() {
        binding.searchingWlansStepView.state = BleStepView.State.ERROR
        // The cancel button has no listener, so it only closes the dialog.
        showDialog(ActionDialog().title(getString(R.string.cant_load_wlans))
            .positiveActionText(getString(R.string.retry))
            .positiveListener(object : ActionDialog.PositiveClickListener {
                override fun onPositiveActionClick() {
                    mPresenter?.onRetryGetingWlans()
                }
            })
            .negativeActionText(getString(android.R.string.cancel)))
    }

    override fun showWlanList(wlans: List<WlanModel>) {
        // Rows from an earlier list are removed first, so repeated calls replace the list and
        // don't extend it.
        binding.wlansList.removeAllViews()
        binding.wlansList.visibility = View.VISIBLE
        binding.searchingWlansStepView.state = BleStepView.State.DONE
        binding.connectWifiStepView.state = BleStepView.State.ALMOST_DONE
        for (wlan in wlans) {
            val item = WlanItemBleBinding.inflate(layoutInflater, binding.wlansList, true)
            item.wlanName.text = wlan.wlanName
            item.wlanSignal.setImageResource(wlan.signalStrength.drawebleIndicatorId)
            // INVISIBLE keeps the icon's space, so rows with and without a lock line up.
            item.isLockedLogo.visibility = if (wlan.isLoked) View.VISIBLE else View.INVISIBLE
            item.root.setOnClickListener { mPresenter?.onWlanSelected(wlan) }
        }
    }

    override fun showEmptyWlanListView() {
        binding.searchingWlansStepView.state = BleStepView.State.ERROR
        binding.wlansList.removeAllViews()
        binding.emptyWlanList.visibility = View.VISIBLE
    }

    override fun showConnectingWlanState() {
        binding.connectWifiStepView.state = BleStepView.State.PROGRESS
    }

    override fun showConnectWlanError(msg: String?) {
        binding.connectWifiStepView.state = BleStepView.State.ERROR
        binding.connectWifiStepView.subTitle = msg
        binding.connectWifiStepView.subTitleVisibility = View.VISIBLE
    }

    override fun openSetPasswordFragment(wlan: WlanModel, bleHelper: BleHelper) {
        // When the password screen completes, it only reports to the presenter through
        // onPasswordSet.
        val fragment = SetWlanPasswordBle.newInstance(wlan, bleHelper, object : OnCompleteListener {
            override fun onPasswordSet(password: String?, verifyPassword: Boolean) {
                mPresenter?.onPasswordSet()
            }
        })
        // id is the container that holds this fragment, so the password screen goes into the same
        // place, and Back returns here because of the back stack.
        ActivityUtils.addFragmentBackStackToActivity(parentFragmentManager, fragment, id)
    }

    override fun showConnectWlanStepDone() {
        binding.wlansList.visibility = View.GONE
        binding.connectWifiStepView.state = BleStepView.State.DONE
    }

    //max current adjustment
    override fun showSetMaxCurrenViewFullScreen(maxCurrentAmp: MaxCurrentAmp) {
        // This full-screen variant reports through setParametersAfterWiFiConnect, while the inline
        // panel below uses setParameters.
        SetMaxCurrentDialog(object : MaxCurrentDialogListener {
            override fun onDataReceived(maxCurrentValue: Int) {
                mPresenter?.setParametersAfterWiFiConnect(maxCurrentValue)
            }
        }).newInstance(maxCurrentAmp).show(childFragmentManager, "MAX_CURRENT_DIALOG")
    }

    override fun showSetMaxCurrentView(maxCurrentAmp: MaxCurrentAmp) {
        val seekbarLayout = binding.maxCurrentSeekbarLayout
        binding.setMaxCurrentView.visibility = View.VISIBLE
        seekbarLayout.maxCurrentValueField.text = "${maxCurrentAmp.hardMaxCurrent} ${getString(R.string.xinst_amp_text)}"
        // The listener is attached before progress is set, so setting the progress fills
        // currentValueField whenever the value changes.
        seekbarLayout.maxCurrentSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                seekbarLayout.currentValueField.text = "$progress ${getString(R.string.xinst_amp_text)}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // min exists only from API 26. Before that the bar starts at 0, so with hardMaxCurrent 32
        // the range is 6..32 on newer devices and 0..32 on older ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekbarLayout.maxCurrentSeekbar.min = 6
        }
        // max is set before progress, so the value is clamped against the box's limit: maxCurrent
        // 40 with hardMaxCurrent 32 shows 32.
        seekbarLayout.maxCurrentSeekbar.max = maxCurrentAmp.hardMaxCurrent
        seekbarLayout.maxCurrentSeekbar.progress = maxCurrentAmp.maxCurrent
        binding.saveButton.setOnClickListener {
            // The bar's value is read at the moment of the click, and then the panel is hidden.
            mPresenter?.setParameters(seekbarLayout.maxCurrentSeekbar.progress)
            binding.setMaxCurrentView.visibility = View.GONE
        }
    }

    //box adding
    override fun showAddingStateProgress() {
        binding.addStepView.state = BleStepView.State.PROGRESS
    }

    override fun showCompleteState() {
        binding.addStepView.state = BleStepView.State.DONE
        // The continue button shows only once the box is added.
        binding.continueBtn.visibility = View.VISIBLE
    }

    override fun showFailedToAddBoxDialog(message: String) {
        binding.addStepView.state = BleStepView.State.ERROR
        showErrorMessage(message)
    }

    override fun showBoxAlreadyAddedDialog(id: String) {
        // The id itself is the text of the message.
        showErrorMessage(id)
    }

    override fun showNotAbleTurnBtON() {
        showDialog(ActionDialog().title(getString(R.string.not_able_to_turn_bt_on))
            .image(R.drawable.info_icon)
            .positiveActionText(getString(android.R.string.ok)))
    }

    override fun showErrorMessage(message: String?) {
        // This dialog does not go through showDialog, so it can appear on top of another one.
        StyledDialogBuilder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
            .show()
    }

    override fun showLoadingIndicator(message: String?) {
        binding.addStepView.state = BleStepView.State.PROGRESS
    }

    override fun showLoadingIndicator() {
        binding.addStepView.state = BleStepView.State.PROGRESS
    }

    override fun hideLoadingIndicator() {
        // Returns the add step to its idle look.
        binding.addStepView.state = BleStepView.State.IDLING
    }

    /**
     * Dialogs share one tag, so a second one never stacks on a showing one.
     */
    private fun showDialog(dialog: ActionDialog) {
        if (childFragmentManager.findFragmentByTag(DIALOG_TAG) == null) {
            dialog.show(childFragmentManager, DIALOG_TAG)
        }
    }
}
