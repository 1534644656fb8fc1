/*
 * Adapts the shared BLE Wi-Fi setup fragment for this app. It supplies the permission request, a
 * failure dialog and the navigation targets the base view calls, and each target finishes the host
 * activity after starting the next screen. Dagger injects it in onAttach, filling the child
 * fragment injector and, through the method-injected setPresenter, the presenter. It also acts as
 * the injector for its own child fragments.
 */
package com.renlario.xinstaller.ble

import android.Manifest
import android.content.Context
import android.content.Intent
import com.renlario.wifisetup.ble.BleWiFiSetupContract
import com.renlario.wifisetup.ble.BleWiFiSetupFragment
import com.renlario.wifisetup.ble.enable_bt.EnableBluetoothActivity
import com.renlario.wifisetup.ble.views.ActionDialog
import com.renlario.xinstaller.R
import com.renlario.xinstaller.done.SetupIsDoneActivity
import com.renlario.xinstaller.wlan.take_look.TakeLookActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class BleWiFiSetupInstallerFragment @Inject constructor() : BleWiFiSetupFragment(),
    HasAndroidInjector {

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the presenter and child injector are set before
        // any base attach code runs.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun requestPermissions() {
        // Only fine location is requested; the result returns to this fragment's permission
        // callback under REQUEST_PERMISSION_BLE_SCAN.
        requestPermissions(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            REQUEST_PERMISSION_BLE_SCAN
        )
    }

    @Inject
    override fun setPresenter(presenter: BleWiFiSetupContract.Presenter) {
        super.setPresenter(presenter)
    }

    override fun showNotAbleTurnBtON() {
        // The tag check stops repeated calls from stacking duplicate dialogs.
        if (childFragmentManager.findFragmentByTag("ACTION_DIALOG") == null) {
            ActionDialog().title(getString(R.string.not_able_to_turn_bt_on))
                .image(R.drawable.info_icon)
                .positiveActionText(getString(android.R.string.ok))
                .positiveListener(object : ActionDialog.PositiveClickListener {
                    // The listener is empty, so the OK button adds no action of its own.
                    override fun onPositiveActionClick() {}
                })
                .show(childFragmentManager, "ACTION_DIALOG")
        }
    }

    override fun openEnableBTActivity() {
        activity?.startActivity(Intent(activity, EnableBluetoothActivity::class.java))
        // Finishing the host means back navigation does not return to this setup screen.
        activity?.finish()
    }

    override fun openSetupIsDoneActivity(deviceID: String?) {
        // A null deviceID is passed through as is; if the fragment is detached, let skips the
        // launch.
        activity?.let { SetupIsDoneActivity.start(it, deviceID) }
        activity?.finish()
    }

    override fun androidInjector(): AndroidInjector<Any> {
        // Child fragments injected with AndroidSupportInjection get their injector from here.
        return childFragmentInjector
    }

    override fun openWlanSetupFlow() {
        activity?.startActivity(Intent(activity, TakeLookActivity::class.java))
        activity?.finish()
    }
}
