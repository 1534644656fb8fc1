/*
 * Runs a Bluetooth LE Wi-Fi setup flow: it checks the BLE client state when a view attaches, scans
 * for devices, connects to one, reads a device ID and current-limit parameters, then loads and
 * selects a WLAN. Each step hands a success and a failure callback to bleHelper, and the success
 * callback of one step starts the next: selectBle, then getBoxID, then getParameters, then
 * getWlansList. The fields bleList, deviceID and maxCurrentAmp are filled along the way and read
 * by later steps. View calls go through the nullable mView, so they are skipped after dropView.
 * After the WLAN step, onContinueClicked reads the parameters again and ends with an OTA update
 * and the done screen.
 */
package com.renlario.wifisetup.ble

import android.util.Log

import com.renlario.juicebox.util.wlan.WlanModel
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.scan.ScanResult

import javax.inject.Inject

open class BleWifiSetupPresenter(
    protected val bleClient: RxBleClient,
    protected val bleHelper: BleHelper
) : BleWiFiSetupContract.Presenter {
    /**
     * Keyed by MAC address, so repeated scan results for one device add it only once; takeView
     * starts no new scan while this map is non-empty.
     */
    var bleList: MutableMap<String, RxBleDevice> = mutableMapOf()
    /**
     * When false, takeView asks the view to request permissions.
     */
    var isPermissionRequested: Boolean = false

    /**
     * Cleared the first time a WLAN-list failure offers the max-current view, so later failures
     * show only the dialog.
     */
    var isExecuteGetParameters: Boolean = true

    override fun start() {}

    override fun onPermissionsGranted() {
        mView?.requestEnableBluetooth()
    }

    @Inject
    fun setListeners() {
        mView?.setPresenter(this)
    }

    /**
     * Replaced on each successful parameter read and null until the first one, which makes
     * isAvailableMaxCurrent return false.
     */
    private var maxCurrentAmp: MaxCurrentAmp? = null

    protected var mView: BleWiFiSetupContract.View? = null
    protected var deviceID: String? = null
    private var connectedBleName: String? = null

    override fun takeView(view: BleWiFiSetupContract.View?) {
        mView = view
        // Re-attaching a view keeps the existing scan results and starts no new scan.
        if (bleList.isNotEmpty()) return
        // States that need user action return early; READY, BLUETOOTH_NOT_AVAILABLE and null fall
        // through to a scan.
        when (bleClient.state) {
            RxBleClient.State.READY -> {
            }
            RxBleClient.State.BLUETOOTH_NOT_ENABLED -> {
                mView?.enableBluetooth()
                return
            }
            RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED -> {
                if (isPermissionRequested.not()) mView?.requestPermissions()
                return
            }
            RxBleClient.State.BLUETOOTH_NOT_AVAILABLE -> {
            }
            RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED -> {
                mView?.openEnableBTActivity()
                return
            }
            null -> {
            }
        }
        scanBleDevices()
    }


    /**
     * Clears both the map and the view's list so stale devices are not shown; results arrive
     * through onBle, and the scan ends in onScanFailure or onScanCompleted.
     */
    private fun scanBleDevices() {
        bleList.clear()
        mView?.clearBleList()
        bleHelper.findBle({ onBle(it) }, { onScanFailure() }, { onScanCompleted() })
    }

    /**
     * Zero devices reuse the failure view, exactly one is connected to automatically, and two or
     * more wait for the user to pick one through onBleSelected.
     */
    private fun onScanCompleted() {
        if (bleList.isEmpty()) {
            onScanFailure()
        } else if (bleList.size == 1) {
            onBleSelected(bleList.values.first())
        } else {
            mView?.showFoundBleState(bleList.size)
        }
    }

    private fun onBle(scanResult: ScanResult) {
        // A scan result without a Bluetooth device is ignored.
        val bluetoothDevice = scanResult.bleDevice?.bluetoothDevice ?: return
        val macAddress: String = scanResult.bleDevice.bluetoothDevice.address
        // put returns the previous value, so null marks the first sighting of this MAC address,
        // and only then is the device added to the view.
        if (bleList.put(macAddress, scanResult.bleDevice) == null) {
            mView?.addBleDevice(scanResult.bleDevice)
        }
    }

    override fun onBleSelected(ble: RxBleDevice) {
        // Scanning is stopped before the connection attempt starts.
        bleHelper.disposeScanning()
        mView?.showScanStateDone()
        mView?.showConnectStateInProgress()
        bleHelper.selectBle({ onBTConnected(ble) }, {
            mView?.showCantConnectToBleMsg(ble)
            mView?.showConnectStateError()
        }, ble)
    }

    private fun onBTConnected(ble: RxBleDevice) {
        // Kept so that showConnectStateDone can show the name once the device ID arrives.
        connectedBleName = ble.name
        bleHelper.getBoxID({ onGotDeviceID(it) }, {
            mView?.showCantConnectToBleMsg(ble)
            mView?.showConnectStateError()
        })
    }

    private fun onGotDeviceID(deviceID: String) {
        this.deviceID = deviceID
        mView?.showConnectStateDone(connectedBleName)
        getParameters()
    }

    private fun loadWlansList() {
        mView?.showWlansStateInProgress()
        bleHelper.getWlansList({ onWlans(it) },
            {
                mView?.showCantGetWlanListDialog()
                // On a WLAN-list failure the max-current view is offered only once, and only when
                // the stored limits are usable.
                if (isExecuteGetParameters && isAvailableMaxCurrent()) {
                    isExecuteGetParameters = false
                    maxCurrentAmp?.let { mView?.showSetMaxCurrentView(it) }
                }
            })
    }

    override fun onRetryGetingWlans() {
        loadWlansList()
    }


    override fun onConfigureViaWiFi() {
        mView?.openWlanSetupFlow()
    }

    override fun onSerialNumberEntered(serialNumber: String) {

    }

    /**
     * Parameters are read before the WLAN list, and the list loads whether the read succeeds or
     * fails; a failed read leaves maxCurrentAmp unchanged.
     */
    private fun getParameters() {
        bleHelper.getParameters(
            {
                onGotMaxCurrentAmp(it)
                loadWlansList()
            },
            {
                Log.e("Error_bt", "error message $it")
                loadWlansList()
            })
    }

    private fun getParametersAfterWiFiConnect() {
        bleHelper.getParameters(
            {
                onGotMaxCurrentAmp(it)
                // After Wi-Fi setup, the full-screen max-current view is shown only for usable
                // limits. Unusable limits or a failed read go straight to the OTA update and the
                // done screen.
                if (isAvailableMaxCurrent()) {
                    mView?.showSetMaxCurrenViewFullScreen(it)
                } else {
                    otaUpdate()
                    mView?.openSetupIsDoneActivity(deviceID)
                }
            },
            {
                Log.e("Error_bt", "error message $it")
                otaUpdate()
                mView?.openSetupIsDoneActivity(deviceID)
            })
    }

    private fun onGotMaxCurrentAmp(maxCurrentAmp: MaxCurrentAmp) {
        this.maxCurrentAmp = maxCurrentAmp
    }

    override fun setParameters(maxCurrent: Int) {
        bleHelper.setParameters(maxCurrent,
            {
            },
            {
                Log.e("Error_bt", "error message $it")
            })
    }

    /**
     * The done screen and the OTA update follow whether or not the write succeeded.
     */
    override fun setParametersAfterWiFiConnect(maxCurrent: Int) {
        bleHelper.setParameters(maxCurrent,
            {
                mView?.openSetupIsDoneActivity(deviceID)
                otaUpdate()
            },
            {
                Log.e("Error_bt", "error message $it")
                mView?.openSetupIsDoneActivity(deviceID)
                otaUpdate()
            })
    }

    /**
     * Here -1 marks an unknown value, and usable means both values are known and the limit does
     * not exceed the hardware limit: hard 32 with max 16 passes, while hard 16 with max 32 fails.
     */
    private fun isAvailableMaxCurrent(): Boolean {
        return maxCurrentAmp?.let { max ->
            max.hardMaxCurrent != -1 && max.maxCurrent != -1 && max.hardMaxCurrent >= max.maxCurrent
        } ?: false
    }

    override fun onBluetoothAllowClicked() {
        bleHelper.turnBluetoothOn({ onBluetoothEnabled() }, { notAbleToTurnBluetoothOn() })
        mView?.enableBluetooth()
    }

    override fun onBluetoothDenyClicked() {
        mView?.openEnableBTActivity()
    }

    override fun notAbleToTurnBluetoothOn() {
        mView?.showNotAbleTurnBtON()
    }

    override fun onWlans(wlans: List<WlanModel>) {
        if (wlans.isEmpty()) {
            mView?.showEmptyWlanListView()
        } else {
            mView?.showWlanList(wlans)
        }
    }

    override fun onWlanSelected(wlan: WlanModel) {
        // Locked networks go to password entry, which receives bleHelper for sending the password;
        // open networks are selected directly and reach onPasswordSet on success.
        if (wlan.isLoked) {
            mView?.openSetPasswordFragment(wlan, bleHelper)
        } else {
            mView?.showConnectingWlanState()
            bleHelper.selectWlan(wlan, { onPasswordSet() },
                { mView?.showConnectWlanError(it) })
        }
    }

    override fun onReloadWlansClicked() {
        loadWlansList()
    }

    override fun onPasswordSet() {
        mView?.showConnectWlanStepDone()
        mView?.showCompleteState()
    }

    override fun onContinueClicked() {
        getParametersAfterWiFiConnect()
    }

    /**
     * bleHelper is disposed after the update attempt whether it succeeds or fails.
     */
    private fun otaUpdate() {
        bleHelper.otaUpdate(
            {
                bleHelper.dispose()
            },
            {
                Log.e("Error_bt", "error message $it")
                bleHelper.dispose()
            })
    }

    override fun onPinSuccessfullyEntered() {

    }

    override fun onRetryAddBoxClicked() {

    }

    override fun onReloadBleClicked() {
        mView?.showScanStateProgress()
        scanBleDevices()
    }

    override fun onQrCodeClicked() {
        mView?.openScanner()
    }

    override fun onPermissionDenied() {
        mView?.openEnableBTActivity()
    }

    private fun onScanFailure() {
        mView?.showEmptyBleListView()
    }

    /**
     * A fresh scan starts as soon as Bluetooth reports enabled.
     */
    override fun onBluetoothEnabled() {
        scanBleDevices()
    }

    override fun dropView() {
        mView = null
    }

    override fun onDestroy() {
        bleHelper.dispose()
    }
}
