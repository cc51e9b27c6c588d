package com.obmevia.sightplanmobile.activities

import android.content.DialogInterface

/**
 * Forgets MainActivity's access lost dialog once it is gone, so that the next loss of access can
 * show a new one.
 */
class AccessLostDismissListener(val activity: MainActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        activity.accessLostDialog = null
    }
}
