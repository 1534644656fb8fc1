/*
 * Chooses the next step from the BLE client's state when the user taps enable, and watches for
 * Bluetooth coming on. The view given at construction is handed this presenter through the
 * injected setListeners. That view is later replaced by takeView and cleared by dropView, which
 * also ends any watch. A watch starts before each attempt to turn Bluetooth on, and its first
 * reported state decides the outcome: READY leads to onBluetoothEnabled, and any other state leads
 * to the failure dialog.
 */
package com.renlario.wifisetup.ble.enable_bt

import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleClient.State
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class EnableBluetoothPresenter
@Inject constructor(view: EnableBluetoothContract.View,
                    val bleClient: RxBleClient): EnableBluetoothContract.Presenter {

    var mView: EnableBluetoothContract.View? = view

    private val disposable = CompositeDisposable()

    // Method injection runs right after construction, which is how the view first receives this
    // presenter.
    @Inject
    fun setListeners() {
        mView?.setPresenter(this)
    }

    override fun start() {
    }

    override fun takeView(view: EnableBluetoothContract.View) {
        mView = view
    }

    override fun onPermissionsGranted() {
        subscribeBluetoothStateChanges()
        mView?.requestEnableBluetooth()
    }

    override fun onBluetoothAllowClicked() {
        // For example, LOCATION_PERMISSION_NOT_GRANTED asks the view for the permission. The
        // permission result then comes back through onPermissionsGranted, which starts the watch
        // and checks the adapter.
        when (bleClient.state) {
            State.READY -> {
                mView?.openBleSetup()
            }
            State.BLUETOOTH_NOT_ENABLED -> {
                // The watch is subscribed before enabling, so the state change caused by enable is
                // not missed.
                subscribeBluetoothStateChanges()
                mView?.enableBluetooth()
            }
            State.LOCATION_PERMISSION_NOT_GRANTED -> {
                mView?.requestPermissions()
            }
            State.LOCATION_SERVICES_NOT_ENABLED -> {
                mView?.enableLocationDialog()
            }
            else -> {
                mView?.openBleSetup()
            }
        }
    }

    override fun onBluetoothEnabled() {
        mView?.openBleSetup()
    }

    private fun subscribeBluetoothStateChanges() {
        // One watch at a time, ended by the first state it reports.
        disposable.clear()
        disposable.add(bleClient.observeStateChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .switchMap {
                when (it) {
                    State.READY -> {
                        return@switchMap Observable.just(it)
                    }
                    else -> {
                        return@switchMap Observable.error<State>(Exception())
                    }
                }
            }
            .take(1)
            .subscribe(
                {
                    onBluetoothEnabled()
                },
                {
                    mView?.showNotAbleTurnBtON()
                    // bluetooth is not enabled
                }
            ))
    }

    override fun onSetupViaWiFiClicked() {
        mView?.openSetupViaWiFI()
    }

    override fun dropView() {
        // Clearing the view and the watch together keeps a late state change from calling into a
        // stopped view.
        mView = null
        disposable.clear()
    }

}
