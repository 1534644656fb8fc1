/*
 * Declares the view–presenter contract for WLAN setup. The presenter receives user events: picking
 * a network, giving or checking a password, continuing, and reloading the list. It answers by
 * calling the view's show and hide methods for the network list, password entry, connection
 * progress, completion and the error dialogs.
 */
package com.renlario.xinstaller.wlan.setup

import com.renlario.juicebox.util.wlan.WlanModel
import com.renlario.xinstaller.BasePresenter
import com.renlario.xinstaller.BaseView

interface WlanSetupContract {
    interface View : BaseView {
        fun showWlansList(wlansModelsList: List<WlanModel>)
        fun showWlansStateInProgress()
        fun hideListView()
        fun showEnterPasswordScreen(wlanModel: WlanModel)
        fun hideSetPasswordScreen()
        /**
         * deviceID is nullable, so the done screen must cope with finishing without an id.
         */
        fun showSetupIsDoneScreen(deviceID: String?)
        fun showFailSelectWlan(error: String?)
        fun showWrongPasswordView()
        fun showDoneState()
        fun showConnectingWlan()
        fun hideConnectionDialog()
        fun showWlanListError()
        fun showEmptyWlanListView()
        fun showCantGetWlanListDialog()
        fun showLostConnectionDialog()
        fun startWlanEditPasswordActivity(wlanModel: WlanModel?, password: String?)
        fun showConnectingDialog()
    }

    interface Presenter : BasePresenter<View> {
        fun onWlanSelected(wlanModel: WlanModel)
        fun onPassword(wlanModel: WlanModel, password: String?)
        fun onContinueClicked()
        fun onPasswordChecked(wlanModel: WlanModel, password: String?)
        fun onReloadWlansClicked()
    }
}
