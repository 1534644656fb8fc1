/*
 * Shows a modal with an optional image, title and subtitle and up to three action buttons, fading
 * in when shown and fading out before it closes. Callers chain the setters on a new instance to
 * fill private fields before showing it. onCreateView inflates the binding and wires click
 * handlers, then onViewCreated copies the fields into the views and hides any view whose value is
 * null or empty. Each button click runs its own listener first and then fadeOutAnimation. When the
 * fade-out ends, backPressed is cleared, the BaseDialogListener is told and the dialog is
 * dismissed.
 */
package com.renlario.wifisetup.ble.views

import android.animation.Animator
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.elranor.juicebox.uilib.databinding.ActionDialogBinding

class ActionDialog : BaseDialog() {
    companion object {
        const val ACTION_DIALOG = "ACTION_DIALOG"
    }

    /**
     * Assigned in onCreateView, so reading it before the view is inflated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActionDialogBinding
    /**
     * These fields are read only in onViewCreated, so they must be set through the setters before
     * the dialog is shown.
     */
    private var image: Int? = null
    private var title: String? = null
    private var subtitle: SpannableString? = null
    private var positiveActionText: String? = null
    private var negativeActionText: String? = null
    private var neutralActionText: String? = null
    private var positiveListener: PositiveClickListener? = null
    private var negativeListener: NegativeClickListener? = null
    private var neutralListener: View.OnClickListener? = null

    interface PositiveClickListener {
        fun onPositiveActionClick()
    }

    interface NegativeClickListener {
        fun onNegativeActionClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ActionDialogBinding.inflate(inflater, container, false)
        // Makes the window resize when the soft keyboard opens; the dialog already exists here
        // because DialogFragment creates it before the view.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Handlers only read the fields when clicked, so they can be wired before onViewCreated
        // fills in the content.
        setListeners()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.image.showImageOrHide(image)
        binding.title.showTextOrHide(title)
        binding.subtitle.showTextOrHide(subtitle)
        // The positive button is always visible and falls back to the platform OK text when no
        // text was set.
        binding.positiveAction.text = positiveActionText ?: getString(android.R.string.ok)
        // A null or empty string hides the button: negativeActionText("") gives a dialog with no
        // negative button.
        binding.negativeAction.showTextOrHide(negativeActionText)
        binding.neutralAction.showTextOrHide(neutralActionText)
        fadeInAnimation()
    }

    private fun setListeners() {
        // The listener runs at once, but dismissal waits until the fade-out animation ends.
        binding.positiveAction.setOnClickListener {
            positiveListener?.onPositiveActionClick()
            fadeOutAnimation()
        }
        binding.negativeAction.setOnClickListener {
            negativeListener?.onNegativeActionClick()
            fadeOutAnimation()
        }
        binding.neutralAction.setOnClickListener {
            // The neutral listener receives the button view itself as the clicked view.
            neutralListener?.onClick(binding.neutralAction)
            fadeOutAnimation()
        }
    }

    override fun fadeInAnimation() {
        AnimationUtil.fadeInAnimation(context, binding.dialog)
    }

    override fun fadeOutAnimation() {
        AnimationUtil.fadeOutAnimation(context, binding.dialog, object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Clearing the flag lets a later back press start a new fade-out.
                backPressed = false
                baseDialogListener?.dialogClosed()
                dismiss()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Each setter returns this dialog through apply, so calls chain, as in
     * ActionDialog().title(t).positiveActionText(p).
     */
    fun statusBarColor(statusBarColor: Int) = apply {
        this.statusBarColor = statusBarColor
    }

    fun image(@DrawableRes imgRes: Int?) = apply {
        this.image = imgRes
    }

    fun title(title: String?) = apply {
        this.title = title
    }

    fun subtitle(subTitle: String?) = apply {
        // Plain text is wrapped so both overloads go through the spannable showTextOrHide; null
        // stays null and hides the subtitle.
        this.subtitle = subTitle?.let { SpannableString(it) }
    }

    fun subtitle(subTitle: SpannableString?) = apply {
        this.subtitle = subTitle
    }

    fun positiveActionText(positiveAction: String?) = apply {
        this.positiveActionText = positiveAction
    }

    fun negativeActionText(negativeAction: String?) = apply {
        this.negativeActionText = negativeAction
    }

    fun neutralActionText(neutralAction: String?) = apply {
        this.neutralActionText = neutralAction
    }

    fun positiveListener(listener: PositiveClickListener?) = apply {
        this.positiveListener = listener
    }

    fun negativeListener(listener: NegativeClickListener?) = apply {
        this.negativeListener = listener
    }

    fun neutralListener(listener: View.OnClickListener?) = apply {
        this.neutralListener = listener
    }

    fun listener(baseDialogListener: BaseDialogListener?) = apply {
        this.baseDialogListener = baseDialogListener
    }

    /**
     * The view is shown only when a resource id is given, and hidden otherwise.
     */
    fun ImageView.showImageOrHide(image: Int?) {
        val visible = image != null

        image?.let { this.setImageResource(it) }
        this.setVisibility(visible)
    }

    fun View.setVisibility(visible: Boolean) {
        if (visible) this.makeVisible() else this.makeGone()
    }

    fun View.makeVisible() { this.visibility = View.VISIBLE }

    fun View.makeGone() { this.visibility = View.GONE }

    fun TextView.showTextOrHide(
        text: String?,
        block: ((String) -> String)? = null
    ) {
        val visible = !text.isNullOrEmpty()
        // When block is non-null its result is shown instead of the text; the elvis fallback
        // applies only when block is null.
        if (visible) this.text = block?.invoke(text!!) ?: text
        this.setVisibility(visible)
    }

    /**
     * Text of length zero hides the view just as null does.
     */
    fun TextView.showTextOrHide(text: SpannableString?) {
        val visible = !text.isNullOrEmpty()
        if (visible) {
            this.movementMethod = LinkMovementMethod.getInstance() //To invoke click on clickable span
            this.setText(text, TextView.BufferType.SPANNABLE)
        }
        this.setVisibility(visible)
    }
}
