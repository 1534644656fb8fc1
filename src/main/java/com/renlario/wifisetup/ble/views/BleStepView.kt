/*
 * A reusable compound step row that inflates its own layout into this LinearLayout and shows a
 * title, an optional subtitle, a spinner and a status icon. Each constructor runs init, which
 * creates the binding and then applies the XML attributes. The title, subTitle, subTitleVisibility
 * and state setters write straight through to the bound views, so they rely on init having run
 * first. Changing state recolours the title and chooses between the spinner and an icon.
 */
package com.renlario.wifisetup.ble.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.renlario.wifisetup.R
import com.renlario.wifisetup.databinding.BleStepViewBinding

/**
 *  High level summary:
 * Basic step view with possible subtitle to be reusable
 * */
class BleStepView : LinearLayout {

    /**
     * Created in init, which every constructor calls; any setter that ran before it would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: BleStepViewBinding

    var title: String = ""
        set(value) {
            field = value
            mBinding.bleStepTitle.text = title
        }

    var subTitle: String? = null
        set(value) {
            field = value
            mBinding.bleSubtitleText.text = value
        }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE. The GONE initializer only stores the value and does
     * not run the setter, so the view keeps its layout visibility until this is assigned.
     */
    var subTitleVisibility: Int = View.GONE
        set(value) {
            field = value
            mBinding.bleSubtitleText.visibility = value
        }

    /**
     * The initializer sets the field without calling updateViewState; only later assignments
     * redraw the row.
     */
    var state: State = State.IDLING
        set(value) {
            field = value
            updateViewState(state)
        }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this with attachToRoot true adds the inflated layout as children of this
        // LinearLayout.
        mBinding = BleStepViewBinding.inflate(inflater, this, true)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BleStepView)
        // getString returns null for an attribute that is absent, so the setter is skipped and the
        // default stays.
        typedArray.getString(R.styleable.BleStepView_titleText)?.let {
            title = it
        }
        typedArray.getString(R.styleable.BleStepView_subTitleText)?.let {
            subTitle = it
        }
        // Only the view is updated here; the state property keeps its value
        val stepStateValue = typedArray.getInt(R.styleable.BleStepView_stepState, -1)
        updateViewState(
            if (stepStateValue >= 0) {
                BleStepView.State.values()[stepStateValue]
            } else {
                BleStepView.State.IDLING
            }
        )
        // Recycled only after all reads, since a recycled TypedArray must not be used again.
        typedArray.recycle()
    }

    private fun updateViewState(state: State) {
        updateTitleColor(state)
        updateStateIcon(state)
    }

    private fun updateStateIcon(state: State) {
        when (state) {
            BleStepView.State.PROGRESS -> {
                mBinding.progress.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the image's space, so the row does not shift
                // when the spinner replaces it.
                mBinding.progressImg.visibility = View.INVISIBLE
            }
            else -> {
                mBinding.progress.visibility = View.INVISIBLE
                mBinding.progressImg.visibility = View.VISIBLE
            }
        }
        when (state) {
            BleStepView.State.IDLING -> R.drawable.icon_waiting_step
            // A null result skips setImageResource, so the image that was last set stays while it
            // is hidden.
            BleStepView.State.PROGRESS -> null
            BleStepView.State.ERROR -> R.drawable.ic_failed_step
            BleStepView.State.DONE -> R.drawable.ic_done_step
            BleStepView.State.ALMOST_DONE -> R.drawable.icon_progress_pre_done_step
        }?.let {
            mBinding.progressImg.setImageResource(it)
        }
    }

    private fun updateSubTitle(state: State) {
        when (state) {
            BleStepView.State.ALMOST_DONE -> VISIBLE
            else -> GONE
        }.also {
            mBinding.bleSubtitleText.visibility = it
        }
    }

    private fun updateTitleColor(state: State) {
        // Only IDLING draws the title in hint gray; every other state uses the dark colour.
        when (state) {
            BleStepView.State.IDLING -> context.resources.getColor(R.color.hint_gray)
            else -> context.resources.getColor(R.color.very_dark_gray)
        }.also {
            mBinding.bleStepTitle.setTextColor(it)
        }
    }

    inline fun <reified T : Enum<T>> TypedArray.getEnum(index: Int, default: T) =
        getInt(index, -1).let {
            if (it >= 0) enumValues<T>()[it] else default
        }

    /**
     * The constant order is part of the XML contract, because stepState is read as an index into
     * this list.
     */
    enum class State {
        IDLING, PROGRESS, ERROR, ALMOST_DONE, DONE
    }
}
