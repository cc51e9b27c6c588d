/*
 * Reacts to a button press on one of MainActivity's dialogs, choosing its action from the mode
 * fixed at construction rather than from the button index onClick receives.
 */
package com.obmevia.sightplanmobile.activities

import android.content.DialogInterface
import android.content.Intent

import com.obmevia.sightplanmobile.sites.SiteChooserActivity

/* Handles click events for MainActivity's dialogs; mode selects the action */
class MainActivityDialogClickListener(val activity: MainActivity, val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, i: Int) {
        // Mode 0 opens the site chooser, and mode 1 and any other value both dismiss through
        // handleDialogDismissal(false).
        when (mode) {
            0 -> {
                // The orientation is set before the chooser starts.
                activity.requestedOrientation = activity.determineOrientation(true)
                val intent = Intent(
                    activity,
                    SiteChooserActivity::class.java
                )
                activity.startActivity(intent)
            }
            1 -> activity.handleDialogDismissal(false)
            else -> activity.handleDialogDismissal(false)
        }
    }
}
