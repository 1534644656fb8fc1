/*
 * Counts clicks on this layout and calls a bound callback each time the count reaches a
 * configurable limit. The constructor reads the limit from XML and then installs the click
 * listener, and the callback can be attached and detached at any time.
 */
package com.renlario.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.elranor.juicebox.uilib.R

/**
 * Layout that counts clicks on itself and notifies the callback each time the counter resets.
 */
class ClickCounterLayout: RelativeLayout {
    
    companion object {
        const val MAX_COUNT_OF_CLICKS = 5
    }

    private var clicksCount: Int = 0
    /**
     * The default is 5. An XML max_click_count overrides it, and since the field is public, a
     * later change applies from the next click.
     */
    var clicksMaxCount: Int = MAX_COUNT_OF_CLICKS

    private var callback: Callback? = null

    // MARK: Initialization

    constructor(context: Context, attrs: AttributeSet? = null)
            : super(context, attrs) {

        // The limit is read before the listener is installed, so the first click already uses the
        // XML value.
        getParamsFromAttrs(attrs)
        applyParams()
    }

    private fun getParamsFromAttrs(attrs: AttributeSet?) {
        attrs?.let { attributeSet ->
            val typedArray = context?.obtainStyledAttributes(attributeSet, R.styleable.ClickCounterLayout)
            typedArray?.let { attributeAccessor ->
                if (attributeAccessor.hasValue(R.styleable.ClickCounterLayout_max_click_count)) {
                    clicksMaxCount = attributeAccessor.getInt(
                            R.styleable.ClickCounterLayout_max_click_count,
                            MAX_COUNT_OF_CLICKS)
                }

            }
            // Recycling the TypedArray after reading it returns it to the system pool.
            typedArray?.recycle()
        }
    }

    private fun applyParams() {
        setOnClickListener {
            clicksCount++
            if (clicksCount % clicksMaxCount == 0) {
                reset()
                // The reset happens before the callback, so the callback already sees a count of
                // zero.
                callback?.counterHasBeenReset()
            }
        }
    }

    private fun reset() {
        clicksCount = 0
    }

    fun bindListener(callback: Callback) {
        this.callback = callback
    }

    fun unbindListener() {
        callback = null
    }

    interface Callback {
        fun counterHasBeenReset()
    }
}
