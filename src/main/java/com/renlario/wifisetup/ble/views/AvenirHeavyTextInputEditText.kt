/*
 * Text input field that sets its typeface from a bundled heavy font asset in each of its three
 * constructors, so XML inflation and code creation both get it.
 */
package com.renlario.wifisetup.ble.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

class AvenirHeavyTextInputEditText: TextInputEditText {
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
        // Reloads the asset on every construction; createFromAsset throws if the file is missing.
        typeface = Typeface.createFromAsset(context.assets, "fonts/Avenir-Heavy.otf")
    }
}
