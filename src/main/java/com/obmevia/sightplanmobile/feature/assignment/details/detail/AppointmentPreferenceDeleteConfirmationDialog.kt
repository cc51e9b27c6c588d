/*
 * A two-button dialog that confirms deleting an appointment preference.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

import android.content.DialogInterface

import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment

class AppointmentPreferenceDeleteConfirmationDialog: TwoButtonBaseDialogFragment() {
    /**
     * The empty defaults for the generic button callbacks let implementers supply only
     * onDeleteConfirmed.
     */
    interface Listener: TwoButtonBaseDialogFragment.TwoButtonDialogListener {
        fun onDeleteConfirmed()

        override fun onNegativeClicked(dialogInterface: DialogInterface, i: Int, vararg otherArgs: Any?) {}

        override fun onPositiveClicked(dialogInterface: DialogInterface, i: Int, vararg otherArgs: Any?) {}
    }

    /**
     * The host's clickListener must implement Listener, or this cast throws ClassCastException.
     */
    override fun onPositiveClicked(dialogInterface: DialogInterface, i: Int) {
        (clickListener as Listener).onDeleteConfirmed()
    }
}
