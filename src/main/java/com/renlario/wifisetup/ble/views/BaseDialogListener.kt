/*
 * Notified after a dialog's fade-out ends, just before it dismisses.
 */
package com.renlario.wifisetup.ble.views

interface BaseDialogListener {
    fun dialogClosed()
}
