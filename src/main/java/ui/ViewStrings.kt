package ui

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** A string resource read through the view's context. */
fun getViewString(view: View, resId: Int): String = view.context.getString(resId)

@JvmName("getViewStringOf")
fun View.getViewString(resId: Int): String = context.getString(resId)

/** A snackbar on this view with the given text resource. */
fun View.makeSnackbar(textRes: Int, duration: Int): Snackbar = Snackbar.make(this, textRes, duration)
