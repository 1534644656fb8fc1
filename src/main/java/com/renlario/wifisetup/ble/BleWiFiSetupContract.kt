/*
 * Pairs the screen and the presenter of the BLE wi-fi setup flow. View methods open screens or
 * show states for scanning, BLE connection, the wlan list, password entry, max-current adjustment
 * and box adding. Presenter methods are the user and system events that drive those states.
 */
package com.renlario.wifisetup.ble

import com.renlario.juicebox.BasePresenter
import com.renlario.juicebox.BaseView
import com.renlario.juicebox.util.wlan.WlanModel
import com.polidea.rxandroidble2.RxBleDevice

/**
 * [BleWiFiSetupContract] contains the view and presenter interfaces of the BLE wi-fi setup.
 */
interface BleWiFiSetupContract {

    /**
     * The view only renders states and navigates, while the presenter decides which call comes
     * next.
     */
    interface View : BaseView<Presenter>  {

        fun openScanner()

        fun openWlanSetupFlow()

        fun openEnableBTActivity()

        /**
         * The device ID may be null here, but it is required for openSelectPhasesActivity.
         */
        fun openSetupIsDoneActivity(deviceID: String?)

        fun openSelectPhasesActivity(deviceID: String)

        fun close()

        fun enableBluetooth()

        //scan
        fun showScanStateProgress()

        fun showScanStateDone()

        fun showFoundBleState(bleCount: Int)

        fun showNotAbleTurnBtON()

        fun clearBleList()

        fun addBleDevice(ble: RxBleDevice)

        fun showEmptyBleListView()

        fun showCantConnectToBleMsg(ble: RxBleDevice)

        fun showConnectStateInProgress()

        //wlans
        fun showConnectStateError()

        fun showConnectWlanError(msg: String?)

        fun showWlansStateInProgress()

        fun showCantGetWlanListDialog()

        fun showWlanList(wlans: List<WlanModel>)

        fun showFailedToAddBoxDialog(message: String)

        fun showBoxAlreadyAddedDialog(id: String)

        /**
         * The password screen receives the BleHelper together with the selected wlan.
         */
        fun openSetPasswordFragment(wlan: WlanModel, bleHelper: BleHelper)

        fun showEmptyWlanListView()

        fun showConnectingWlanState()

        /**
         * The connected BLE name may be null.
         */
        fun showConnectStateDone(connectedBleName: String?)

        //max current adjustment
        fun showSetMaxCurrenViewFullScreen(maxCurrentAmp: MaxCurrentAmp)

        /**
         * There are two variants for max-current adjustment, a full-screen one and a regular one,
         * and both are given the same MaxCurrentAmp.
         */
        fun showSetMaxCurrentView(maxCurrentAmp: MaxCurrentAmp)

        fun showAddingStateProgress()

        fun requestPermissions()

        fun requestEnableBluetooth()

        //wi-fi enter password
        fun showConnectWlanStepDone()

        //box adding
        fun showCompleteState()

        fun openSetPinScreen(id: String, name: String)
    }

    /**
     * These are events reported by the view, covering permissions, Bluetooth enabling, list
     * reloads, selections, PIN and serial entry, and teardown.
     */
    interface Presenter : BasePresenter<View> {

        fun onPermissionsGranted()

        fun setParameters(maxCurrent: Int)

        /**
         * This has the same signature as setParameters but is a separate entry point for the case
         * after the wi-fi connection.
         */
        fun setParametersAfterWiFiConnect(maxCurrent: Int)

        fun onPinSuccessfullyEntered()

        fun onRetryAddBoxClicked()

        fun onReloadBleClicked()

        fun onReloadWlansClicked()

        fun onContinueClicked()

        fun onBleSelected(ble: RxBleDevice)

        fun notAbleToTurnBluetoothOn()

        fun onWlans(wlans: List<WlanModel>)

        fun onWlanSelected(wlan: WlanModel)

        fun onRetryGetingWlans()

        fun onPasswordSet()

        fun onBluetoothAllowClicked()

        fun onSerialNumberEntered(serialNumber: String)

        fun onPermissionDenied()

        fun onBluetoothDenyClicked()

        fun onConfigureViaWiFi()

        fun onBluetoothEnabled()

        fun onQrCodeClicked()

        fun onDestroy()
    }
}
