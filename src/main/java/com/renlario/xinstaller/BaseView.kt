/*
 * A contract for screens to report errors, where the title may be omitted, and to toggle a loading
 * indicator.
 */
package com.renlario.xinstaller

interface BaseView {
    fun showErrorMessage(title: String? = null, message: String?)
    fun showLoadingIndicator()
    fun hideLoadingIndicator()
}
