/*
 * Shows a one-button dialog that lists status tags and reports the tapped tag's id with a toggle
 * flag. newInstance packs the names, ids and toggle into the arguments. createDialogBuilder reads
 * them back and adds the list to the base builder. The names and ids are parallel arrays built
 * from the same pairs, so the tapped position maps to the id at that same index.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

import android.os.Bundle
import androidx.appcompat.app.AlertDialog

import app.status.ResourceParcelable

import com.obmevia.sightplanmobile.sharedui.AbstractDialogFragment
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonBaseDialogFragment
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams

open class StatusTagsSelectionDialogFragment : OneButtonBaseDialogFragment() {
    interface StatusTagSelectionInterface: OneButtonBaseDialogFragment.OneButtonDialogListener {
        fun onStatusTagSelected(statusTag: String, toggleState: Boolean)
    }

    /**
     * Final, so subclasses cannot replace how the list is built.
     */
    final override fun createDialogBuilder(params: ResourceParcelable?): AlertDialog.Builder {
        // Missing arguments fall back to empty arrays, which gives an empty list.
        val statusTagNames: Array<CharSequence> = arguments?.getCharSequenceArray("statusTagNames") ?: arrayOf()
        val statusTagIds: Array<String> = arguments?.getStringArray("statusTagIds") ?: arrayOf()
        // One toggle value serves every tag, so each click reports the same state.
        val toggleState: Boolean = arguments?.getBoolean("toggleStates") ?: false
        return super.createDialogBuilder(params).apply {
            setItems(statusTagNames) { dialogInterface, which ->
                val clickListener = clickListener
                // A listener that does not implement StatusTagSelectionInterface makes the click
                // do nothing.
                if (clickListener is StatusTagSelectionInterface) {
                    clickListener.onStatusTagSelected(statusTagIds[which], toggleState)
                }
            }
        }
    }

    companion object {
        /** The status-tag picker: parallel name/id arrays and one toggle state, as createDialogBuilder reads them. */
        @JvmStatic
        fun newInstance(
            params: OneButtonDialogParams,
            namesAndIds: List<Pair<CharSequence, String>>,
            toggleState: Boolean
        ): StatusTagsSelectionDialogFragment = StatusTagsSelectionDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(AbstractDialogFragment.DIALOG_INFO, params)
                // For example, the pairs (Urgent, t1) and (Hold, t2) give the names [Urgent, Hold]
                // and the ids [t1, t2], so tapping row 1 reports t2.
                putCharSequenceArray("statusTagNames", namesAndIds.map { it.first }.toTypedArray())
                putStringArray("statusTagIds", namesAndIds.map { it.second }.toTypedArray())
                putBoolean("toggleStates", toggleState)
            }
        }
    }
}
