/*
 * Shows the enable-Bluetooth screen and carries out what the presenter asks for. Its two buttons
 * forward to the presenter, which is attached in onStart and detached in onStop, so the
 * presenter's calls only reach this view while it is started. The location permission is requested
 * directly or after a rationale dialog, and the result goes back to the presenter or to a dialog
 * that points to the app's settings. Bluetooth is switched on directly through the adapter, and
 * every dialog shares one tag so that only one is shown at a time.
 */
package com.renlario.wifisetup.ble.enable_bt

import android.Manifest
import android.app.ProgressDialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renlario.ui.StyledDialogBuilder
import com.renlario.wifisetup.R
import com.renlario.wifisetup.ble.views.ActionDialog
import com.renlario.wifisetup.databinding.FragmentEnableBtBinding

open class EnableBluetoothFragment : Fragment(), EnableBluetoothContract.View {

    private lateinit var binding: FragmentEnableBtBinding
    /**
     * Must be set through setPresenter before onStart or any button tap, because both use it
     * unchecked.
     */
    lateinit var mPresenter: EnableBluetoothContract.Presenter
    private var progressBar: ProgressDialog? = null
    /**
     * Used to tell this screen's permission result apart from results of other requests.
     */
    private val REQUEST_PERMISSION_BLE_SCAN = 101


    override fun setPresenter(presenter: EnableBluetoothContract.Presenter) {
        mPresenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The layout is inflated without the container and returned, and the fragment framework
        // attaches the root itself.
        binding = FragmentEnableBtBinding.inflate(layoutInflater)

        binding.enableButton.setOnClickListener {
            mPresenter.onBluetoothAllowClicked()
        }

        binding.configureViaWifiButton.setOnClickListener {
            mPresenter.onSetupViaWiFiClicked()
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Reattaching on each start points the presenter back at this view after onStop has
        // cleared it.
        mPresenter.takeView(this)
    }

    override fun onStop() {
        super.onStop()
        // Detaching also ends the presenter's Bluetooth state watch, so no result arrives while
        // the screen is stopped.
        mPresenter.dropView()
    }

    override fun requestEnableBluetooth() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // If Bluetooth is already on, the screen skips turning it on and goes straight to the
        // presenter's enabled path.
        if (adapter.isEnabled) {
            mPresenter.onBluetoothEnabled()
        } else {
            enableBluetooth()
        }
    }

    override fun openBleSetup() {
    }

    override fun requestPermissions() {
        // This is true after an earlier denial the user can still reverse, so an explanation is
        // shown first. On a first request, or after a permanent denial, the system prompt is used
        // directly, and the result handler then offers the settings page.
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            showRationaleDialog()
        } else {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_PERMISSION_BLE_SCAN)
        }
    }

    private fun showRationaleDialog() {
        val tag = "ACTION_DIALOG"
        // The shared tag keeps repeated calls from stacking dialogs; while any tagged dialog is
        // up, the call does nothing.
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            ActionDialog()
                .title(getString(R.string.request_permission_title))
                .subtitle(getString(R.string.enable_bt_message))
                .image(R.drawable.info_icon)
                .positiveActionText(getString(android.R.string.ok))
                .positiveListener(object : ActionDialog.PositiveClickListener {
                    override fun onPositiveActionClick() {
                        // Runtime permission prompts exist only from API 23, so on older releases
                        // OK simply closes the dialog.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                REQUEST_PERMISSION_BLE_SCAN)
                        }
                    }
                })
                .show(childFragmentManager, tag)
        }
    }

    override fun enableBluetooth() {
        val bluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // Switches the adapter on without a system prompt. The presenter starts its state watch
        // before calling this, so that watch reports whether Bluetooth came on.
        bluetoothAdapter.enable()
    }

    override fun close() {
        // Does nothing if the fragment is no longer attached to an activity.
        activity?.finish()
    }

    override fun openSetupViaWiFI() {
        // Leaving for Wi-Fi setup only finishes this screen.
        close()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {

        // A denial with no rationale to show means the system will not prompt again, so the user
        // can only grant the permission from the app's settings page. A cancelled request has no
        // results and changes nothing.
        if (requestCode == REQUEST_PERMISSION_BLE_SCAN && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            // Only the first result is read, since the request names a single permission.
            mPresenter.onPermissionsGranted()
        } else if (requestCode == REQUEST_PERMISSION_BLE_SCAN && grantResults.isNotEmpty() && !shouldShowRequestPermissionRationale(
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
            showEnableLocationPermissionManuallyDialog()
        }
    }

    override fun showNotAbleTurnBtON() {
        val tag = "ACTION_DIALOG"
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            ActionDialog()
                .title(getString(R.string.not_able_to_turn_bt_on))
                .image(R.drawable.info_icon)
                .positiveActionText(getString(android.R.string.ok))
                .positiveListener(object : ActionDialog.PositiveClickListener {
                    // OK only dismisses the dialog.
                    override fun onPositiveActionClick() {
                    }
                })
                .show(childFragmentManager, tag)
        }
    }

    private fun showEnableLocationPermissionManuallyDialog() {
        val tag = "ACTION_DIALOG"
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            ActionDialog()
                .title(getString(R.string.location_bt_request_title))
                .subtitle(getString(R.string.location_bt_request_message))
                .image(R.drawable.info_icon)
                .positiveActionText(getString(R.string.allow))
                .positiveListener(object : ActionDialog.PositiveClickListener {
                    override fun onPositiveActionClick() {
                        // Opens this app's page in system settings, addressed by a package URI
                        // built from the app's package name, where the user can grant the
                        // permission by hand.
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts("package", activity?.packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    }
                })
                .negativeActionText(getString(android.R.string.cancel))
                .show(childFragmentManager, tag)
        }
    }

    override fun enableLocationDialog() {
        val tag = "ACTION_DIALOG"
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            ActionDialog()
                .title(getString(R.string.location_services_enable_title))
                .subtitle(getString(R.string.location_bt_request_message))
                .image(R.drawable.info_icon)
                .positiveActionText(getString(R.string.allow))
                .positiveListener(object : ActionDialog.PositiveClickListener {
                    override fun onPositiveActionClick() {
                        // Opens the system location settings so the user can turn location
                        // services on.
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                })
                .negativeActionText(getString(android.R.string.cancel))
                .show(childFragmentManager, tag)
        }
    }

    override fun hideLoadingIndicator() {
        // Does nothing if no dialog was ever created.
        progressBar?.dismiss()
    }

    override fun showLoadingIndicator() {
        // A new dialog is built only when none exists or the old one is no longer showing, so
        // repeated calls never stack spinners. It is cancelable, so the user can dismiss it with
        // back.
        if (progressBar == null || !progressBar!!.isShowing) {
            progressBar = ProgressDialog(activity, R.style.AlertDialogTheme)
            val pb = progressBar!!
            pb.setTitle(getString(R.string.turning_bt_on))
            pb.setCancelable(true)
            pb.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            pb.show()
        }
    }

    override fun showLoadingIndicator(message: String) {
        TODO("Not yet implemented")
    }

    override fun showErrorMessage(message: String) {
        // A plain message dialog whose OK button only closes it.
        val dialog = StyledDialogBuilder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
        dialog.show()
    }

}
