package com.obmevia.sightplanmobile.sharedui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.preference.PreferenceManager

/**
 * Sets an activity's orientation: portrait, unless the screen is large and the forced portrait
 * tablet layout preference (read only when asked to) is not set.
 */
interface ActivityOrientationSetter {
    fun setActivityOrientation(activity: Activity, shouldCheckIfForcedPortrait: Boolean) {
        val userTabletPreference = shouldCheckIfForcedPortrait &&
            PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("obmevia_misc_preferences_tablet_layout", false)
        val tabletUi = activity.resources.configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE)
        activity.requestedOrientation = if (tabletUi && !userTabletPreference) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
