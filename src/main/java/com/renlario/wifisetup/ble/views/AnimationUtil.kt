/*
 * Loads the platform fade-in and fade-out animators, binds each to the given view and starts it;
 * the fade-out also attaches the caller's listener so the caller can act when it ends.
 */
package com.renlario.wifisetup.ble.views

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.view.View

object AnimationUtil {
    fun fadeInAnimation(context: Context?, view: View?) {
        AnimatorInflater.loadAnimator(
            context,
            android.R.animator.fade_in
        ).run {
            setTarget(view)
            start()
        }
    }

    fun fadeOutAnimation(context: Context?, view: View?, listener: Animator.AnimatorListener?) {
        AnimatorInflater.loadAnimator(
            context,
            android.R.animator.fade_out
        ).run {
            setTarget(view)
            addListener(listener)
            start()
        }
    }
}
