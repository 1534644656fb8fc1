/*
 * A base Dagger-injected fragment for screens that implement BaseView. It shows errors as an
 * ActionDialog held by the fragment's child fragment manager.
 */
package com.renlario.xinstaller

import com.renlario.wifisetup.ble.views.ActionDialog

import dagger.android.support.DaggerFragment

/**
 * It's only instrumental to update the UI.
 */
open class BaseDaggerFragmentView : DaggerFragment(), BaseView {
    override fun showErrorMessage(title: String?, message: String?) {
        // A null title falls back to the oops string, and the dialog is added under the
        // ACTION_DIALOG tag.
        ActionDialog()
            .image(R.drawable.ic_alert)
            .title(title ?: getString(R.string.oops))
            .subtitle(message)
            .positiveActionText(getString(R.string.ok))
            .show(childFragmentManager, "ACTION_DIALOG")
    }

    override fun showLoadingIndicator() {
        TODO("Not yet implemented")
    }

    override fun hideLoadingIndicator() {
        TODO("Not yet implemented")
    }
}
