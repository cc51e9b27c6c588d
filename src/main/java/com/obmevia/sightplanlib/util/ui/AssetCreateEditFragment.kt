package com.obmevia.sightplanlib.util.ui

import android.content.res.Resources

/**
 * Display scale read by the user image helpers when they render initials.
 */
object AssetCreateEditFragment {

    /** The screen density: pixels per dp. */
    @JvmStatic
    val baseScale: Float
        get() = Resources.getSystem().displayMetrics.density
}
