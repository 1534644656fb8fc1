/*
 * Callback delivering an entered password, with verification enabled by default.
 */
package com.renlario.wifisetup.ble

interface OnCompleteListener {
    fun onPasswordSet(password: String?, verifyPassword: Boolean = true)
}
