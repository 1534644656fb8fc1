/*
 * Base for frameless, transparent dialog fragments that send the system back button to a subclass
 * fade-out instead of closing at once. onCreate applies the style, and onCreateDialog builds a
 * Dialog whose back handling calls backPressed. The backPressed flag lets only the first back
 * press start a fade until a subclass clears it.
 */
package com.renlario.wifisetup.ble.views

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.renlario.wifisetup.R

open class BaseDialog : DialogFragment() {
    protected var baseDialogListener: BaseDialogListener? = null
    protected var backPressed: Boolean = false
    protected var statusBarColor: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.TransparentDialog)

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        try {
            return object : Dialog(activity!!, theme) {
                override fun onBackPressed() {
                    this@BaseDialog.backPressed()
                }
            }.apply { window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
        } catch (e: NullPointerException) {
            return super.onCreateDialog(savedInstanceState)
        }
    }

    protected open fun backPressed() {
        if (!backPressed) {
            backPressed = true
            fadeOutAnimation()
        }
    }

    protected open fun fadeInAnimation() {}
    protected open fun fadeOutAnimation() {}
}
