/*
 * Callback delivering a maximum current value chosen in a dialog.
 */
package com.renlario.wifisetup.ble

interface MaxCurrentDialogListener {
    fun onDataReceived(maxCurrentValue: Int)
}
