/*
 * Text input layout that sets its typeface from a bundled roman font asset in each of its three
 * constructors, so XML inflation and code creation both get it.
 */
package com.renlario.wifisetup.ble.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

class AvenirRomanTextInputLayout: TextInputLayout {
    constructor(context: Context) : super(context) {
        updateTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        updateTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        updateTypeface()
    }

    private fun updateTypeface() {
        // The asset path contains a space and must match the file name exactly.
        typeface = Typeface.createFromAsset(context.assets, "fonts/Avenir Roman.otf")
    }
}
