/*
 * Defines the view and presenter pair for the start screen: the presenter picks a setup route and
 * builds a log intent, and the view opens the chosen screen or dialog.
 */
package com.renlario.xinstaller.start

import android.content.Context
import android.content.Intent
import com.renlario.xinstaller.BasePresenter
import com.renlario.xinstaller.BaseView

// presenters and views
interface StartContract {
    interface View : BaseView {
        fun startConfigurationViaWiFi()
        fun startConfigurationViaBluetooth()
        fun showSendLogDialog(intent: Intent)
    }

    interface Presenter : BasePresenter<View> {
        fun onStartConfiguration(isBluetoothExists: Boolean)
        fun onShareLog(context: Context)
    }
}
