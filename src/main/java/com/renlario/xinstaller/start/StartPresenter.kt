/*
 * Keeps a nullable view between takeView and dropView, and every callback goes through a null-safe
 * call, so events that arrive without a view are dropped.
 */
package com.renlario.xinstaller.start

import android.content.Context
import com.renlario.juicebox.util.FileLogger
import com.renlario.xinstaller.R
import javax.inject.Inject

class StartPresenter @Inject constructor() : StartContract.Presenter {

    private var view: StartContract.View? = null

    override fun onStartConfiguration(isBluetoothExists: Boolean) {
        if (isBluetoothExists) {
            view?.startConfigurationViaBluetooth()
        } else {
            view?.startConfigurationViaWiFi()
        }
    }

    override fun onShareLog(context: Context) {
        val intent = FileLogger.createSendLogIntent(context, "com.renlario.xinstaller")
        // Both a built intent and an attached view are required; otherwise the error path runs,
        // which also does nothing when the view is null.
        if (intent != null && view != null) {
            view?.showSendLogDialog(intent)
        } else {
            view?.showErrorMessage(null, context.getString(R.string.error_send_log))
        }
    }

    override fun takeView(view: StartContract.View) {
        this.view = view
    }

    override fun dropView() {
        view = null
    }
}
