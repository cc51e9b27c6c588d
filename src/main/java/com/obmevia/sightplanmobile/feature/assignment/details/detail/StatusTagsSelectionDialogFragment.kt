package com.obmevia.sightplanmobile.feature.assignment.details.detail

import androidx.appcompat.app.AlertDialog

import app.status.ResourceParcelable

import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonBaseDialogFragment

open class StatusTagsSelectionDialogFragment : OneButtonBaseDialogFragment() {
    interface StatusTagSelectionInterface: OneButtonBaseDialogFragment.OneButtonDialogListener {
        fun onStatusTagSelected(statusTag: String, toggleState: Boolean)
    }

    final override fun createDialogBuilder(params: ResourceParcelable?): AlertDialog.Builder {
        // Names and ids are parallel arrays: row `which` reads the id at the same index. Missing
        // arguments give empty arrays and no rows.
        val statusTagNames: Array<CharSequence> = arguments?.getCharSequenceArray("statusTagNames") ?: arrayOf()
        val statusTagIds: Array<String> = arguments?.getStringArray("statusTagIds") ?: arrayOf()
        // One toggle state applies to every tag; it is false when absent.
        val toggleState: Boolean = arguments?.getBoolean("toggleStates") ?: false
        return super.createDialogBuilder(params).apply {
            setItems(statusTagNames) { dialogInterface, which ->
                val clickListener = clickListener
                // Clicks are ignored when the listener isn't a StatusTagSelectionInterface.
                if (clickListener is StatusTagSelectionInterface) {
                    clickListener.onStatusTagSelected(statusTagIds[which], toggleState)
                }
            }
        }
    }
}
