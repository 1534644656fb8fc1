/*
 * Drives the device WLAN setup screen: it connects to the device, lists networks, checks the
 * password, selects a network, then reboots or auto-updates the device and reports completion to
 * the view. Most steps run through WlanSetupUtil callbacks, and each result goes to the optional
 * view through safe calls. Results that arrive while no view is attached still update the cached
 * network list, device ID, OS version and finished flag. takeView uses those cached values to
 * restore the screen. Device ID and OS version are loaded lazily with retries, and their values
 * choose between rebooting and auto-updating after selection.
 */
package com.renlario.xinstaller.wlan.setup

import com.renlario.juicebox.data.BoxTypeUtil
import com.renlario.juicebox.util.wlan.SetupStatusListener
import com.renlario.juicebox.util.wlan.WiFiConnectionListener
import com.renlario.juicebox.util.wlan.WlanModel
import com.renlario.juicebox.util.wlan.WlanSetupCallback
import com.renlario.juicebox.util.wlan.WlanSetupUtil
import com.renlario.wifisetup.WIFISetupScenario
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class WlanSetupPresenter @Inject constructor(val wlanSetupUtil: WlanSetupUtil, val wifiSetupScenario: WIFISetupScenario) : WlanSetupContract.Presenter {
    /**
     * Entry point once the view has accepted a password; it goes straight to selection, unlike
     * onPassword, which verifies first.
     */
    override fun onPasswordChecked(wlanModel: WlanModel, password: String?) {
        selectWlan(wlanModel, password)
    }

    var mView: WlanSetupContract.View? = null
    /**
     * Cached only when a load returned at least one network, so a reattached view can show it
     * without reloading.
     */
    private var models: List<WlanModel>? = null
    private var jbOSVersion: String? = null
    private var deviceID: String? = null

    /**
     * The listener is registered before the finished check, so it is in place again even when
     * setup has already completed.
     */
    override fun takeView(view: WlanSetupContract.View) {
        this.mView = view
        wlanSetupUtil.setListener(object : SetupStatusListener {
            override fun onDeviceDisconnected() {
                WlanSetupUtil.kill()
                mView?.showLostConnectionDialog()
            }

            override fun onDeviceConnected() {

            }

            override fun onSetupStatusChanged() {
            }
        })

        // After completion the view is left as it is, and no new connection or scan is started.
        if (setupIsFinished) {
            return
        }
        // There are three paths: connect through the scenario and then scan, scan on an existing
        // connection when nothing is cached, or show the cached list.
        if (!wlanSetupUtil.isConnected()) {
            mView?.showWlansStateInProgress()

            wifiSetupScenario.startObserver(object :
                WiFiConnectionListener {
                override fun onConnected() {
                    wlanSetupUtil.startSetup()
                    loadWlanList()
                }

                override fun onRetrying() {
                }

                override fun onFailedToConnect(message: String?) {
                    mView?.showLostConnectionDialog()
                    mView?.showWlanListError()
                }
            })
        } else  if (models == null) {
            wlanSetupUtil.startSetup()
            loadWlanList()
        } else {
            mView?.showWlansList(models!!)
        }
    }

    private fun loadWlanList() {
        mView?.showWlansStateInProgress()
        wlanSetupUtil.getWlansString(object : WlanSetupCallback {
            override fun onSuccess(result: Any) {
                // Starts an ID load with up to four attempts and no network, so it never selects
                // anything; it runs alongside the parsing below.
                if (deviceID == null ) {
                    loadDeviceID(null, 3)
                }

                // A null or empty parse result leaves any previous cache untouched.
                val models = WlanModel.parseWlans(result as String)
                if (models == null || models.isEmpty()) {
                    mView?.showEmptyWlanListView()
                } else {
                    this@WlanSetupPresenter.models = models
                    mView?.showWlansList(models)
                }
            }

            override fun onFail(error: String) {
                mView?.showCantGetWlanListDialog()
                mView?.showEmptyWlanListView()
            }
        })
    }

    /**
     * Only the view reference is released; callbacks still in flight keep writing presenter state.
     */
    override fun dropView() {
        this.mView = null
    }

    override fun onReloadWlansClicked() {
        loadWlanList()
    }

    override fun onWlanSelected(wlanModel: WlanModel) {
        mView?.hideListView()
        mView?.showConnectingWlan()

        // Locked networks go through password entry first; open ones are selected immediately with
        // a null password.
        val shouldShowPass = wlanModel.isLoked()
        if (shouldShowPass) {
            mView?.showEnterPasswordScreen(wlanModel)
        } else {
            selectWlan(wlanModel)
        }
    }

    private fun selectWlan(wlanModel: WlanModel, password: String? = null) {
        mView?.showConnectingWlan()

        wlanSetupUtil.selectWlan(wlanModel, password, object : WlanSetupCallback {
            override fun onSuccess(result: Any) {
                // Detaching the listener stops a later disconnect, during the reboot or update
                // that follows, from killing the session and showing the lost-connection dialog.
                wlanSetupUtil.setListener(null)
                // && binds tighter than ||, so a reboot happens when the version is known but
                // empty, or when the device ID is recognized as a Juiceboard EO. An unknown (null)
                // version on another device leads to auto-update.
                if (jbOSVersion != null && jbOSVersion!!.isEmpty() || BoxTypeUtil.isJuiceboardEO(deviceID)) {
                    reboot(2)
                } else {
                    autoUpdateJuiceBox()
                }
            }

            override fun onFail(error: String) {
                mView?.showFailSelectWlan(error)
            }
        })
    }

    private var setupIsFinished = false

    /**
     * The count is the number of retries left, so reboot(2) makes up to three attempts; the done
     * state is shown whether or not one succeeds.
     */
    fun reboot(retryCount: Int) {
        wlanSetupUtil.reboot(object : WlanSetupCallback {
            override fun onSuccess(result: Any) {
                setupIsFinished = true
                mView?.showDoneState()
            }

            override fun onFail(error: String) {
                if (retryCount != 0) {
                    reboot(retryCount - 1)
                } else {
                    setupIsFinished = true
                    mView?.showDoneState()
                }
            }

        })
    }

    fun autoUpdateJuiceBox() {
        var singleFile = false
        // An unknown or empty version keeps singleFile false; otherwise it is true exactly when
        // the version does not allow a password check.
        if (jbOSVersion != null && jbOSVersion!!.isNotEmpty()) {
            singleFile = !wlanSetupUtil.allowsPasswordCheck(jbOSVersion)
        }

        wlanSetupUtil.autoUpdateJuiceBox(
                singleFile,
                object : WlanSetupCallback {
                    override fun onSuccess(result: Any) {
                        // The reboot result is ignored, and completion is reported separately
                        // after a one-second delay on the main thread.
                        wlanSetupUtil.reboot(object : WlanSetupCallback {
                            override fun onSuccess(result: Any) {

                            }

                            override fun onFail(error: String) {

                            }
                        })
                        Observable.just(true)
                                .delay(1, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Consumer<Boolean> {
                                    override fun accept(t: Boolean?) {
                                        setupIsFinished = true
                                        mView?.showDoneState()
                                    }
                                })
                    }

                    override fun onFail(error: String) {
                        // The update is retried once with the opposite singleFile mode, and a
                        // single reboot attempt follows either outcome.
                        wlanSetupUtil.autoUpdateJuiceBox(
                                singleFile.not(),
                                object : WlanSetupCallback {
                                    override fun onSuccess(result: Any) {
                                        this@WlanSetupPresenter.reboot(0)
                                    }

                                    override fun onFail(error: String) {
                                        this@WlanSetupPresenter.reboot(0)
                                    }
                                })
                    }
                })
    }

    /**
     * A retryCount of 3 allows four attempts. When a network is passed, selection runs after
     * success or after the final failure, so a missing ID never blocks it.
     */
    fun loadDeviceID(password: String?, retryCount: Int, wlanModel: WlanModel? = null) {
        wlanSetupUtil.loadDeviceID(object : WlanSetupCallback {
            override fun onSuccess(result: Any) {
                deviceID = result as String
                // The version request starts without waiting, so selectWlan below may run before
                // jbOSVersion is set.
                loadOSVersion(retryCount)
                if (wlanModel != null) {
                    selectWlan(wlanModel, password)
                }
            }

            override fun onFail(error: String) {
                if (retryCount != 0) {
                    loadDeviceID(password, retryCount - 1, wlanModel)
                } else {
                    deviceID = null
                    if (wlanModel != null) {
                        selectWlan(wlanModel, password)
                    }
                }
            }
        })
    }

    private fun loadOSVersion(retryCount: Int) {
        wlanSetupUtil.loadOSVersion(object : WlanSetupCallback {
            override fun onSuccess(result: Any) {
                jbOSVersion = result as String
            }

            override fun onFail(error: String) {
                if (retryCount != 0) {
                    loadOSVersion(retryCount - 1)
                } else {
                    jbOSVersion = null
                }
            }

        })
    }

    override fun onContinueClicked() {
        mView?.showSetupIsDoneScreen(deviceID)
    }

    override fun onPassword(wlanModel: WlanModel, password: String?) {
        // A known version that rejects password checks skips on-device verification and hands the
        // password to the edit activity. A null version falls through to verify.
        if (jbOSVersion != null && !wlanSetupUtil.allowsPasswordCheck(jbOSVersion)) {
            mView?.hideSetPasswordScreen()
            mView?.startWlanEditPasswordActivity(wlanModel, password)
            return
        }


        mView?.showConnectingDialog()
        wlanSetupUtil.verify(wlanModel, password, object : WlanSetupCallback {
            override fun onSuccess(result: Any) {
                verifyWlanSuccess(wlanModel, password)
            }

            override fun onFail(error: String) {
                mView?.showWrongPasswordView()
            }
        })
    }

    /**
     * The device ID is fetched before selection when missing, because selectWlan's success path
     * reads it.
     */
    private fun verifyWlanSuccess(wlanModel: WlanModel, password: String?) {
        if (deviceID == null) {
            loadDeviceID(password, 3, wlanModel)
        } else {
            selectWlan(wlanModel, password)
        }
    }
}
