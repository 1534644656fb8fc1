package com.renlario.xinstaller

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * The texts of every shown TextView under view.
 */
fun viewTexts(view: View): List<String> {
    if (!view.isShown) return emptyList()
    val own = if (view is TextView) listOf(view.text.toString()) else emptyList()
    return own + if (view is ViewGroup) (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) } else emptyList()
}

fun <T : View> android.app.Activity.find(id: Int): T = findViewById<T>(id)!!

fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!
