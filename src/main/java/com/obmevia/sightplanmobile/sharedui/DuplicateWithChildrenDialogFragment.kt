/*
 * Adds a selectable list of duplicate options to the one-button dialog. Each option is labelled
 * with DuplicateOption.toString(context), and item clicks go to a DialogClickListener built from
 * this fragment and code 2.
 */
package com.obmevia.sightplanmobile.sharedui

import androidx.appcompat.app.AlertDialog
import app.asset.duplicate.DuplicateOption
import app.attachment.video.DialogClickListener
import app.status.ResourceParcelable
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonBaseDialogFragment

class DuplicateWithChildrenDialogFragment: OneButtonBaseDialogFragment() {
    interface DuplicateWithChildrenDialogInterface: OneButtonDialogListener {
        fun onDuplicateOptionSelected(option: DuplicateOption, title: String)
    }

    /**
     * The list order is the display order. setItems reports clicks by item index, which is the
     * position in this list.
     */
    val duplicateOptions: MutableList<DuplicateOption> = mutableListOf(DuplicateOption.DUPLICATE_CHILDREN, DuplicateOption.DUPLICATE_JUST_PARENT)

    override fun createDialogBuilder(params: ResourceParcelable?): AlertDialog.Builder {
        val dialogBuilder = super.createDialogBuilder(params)

        dialogBuilder
            .setItems(duplicateOptions.map {option ->
            option.toString(dialogBuilder.context)
        }.toTypedArray(), DialogClickListener(this, 2))
        return dialogBuilder
    }


}
