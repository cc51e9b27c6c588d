/*
 * Adds a pick list of task options to the one-button base dialog, built on top of whatever builder
 * that base returns. ChooseActionMoveDialogInterface extends the base dialog's listener with a
 * callback that takes the chosen TaskOption.
 */
package com.obmevia.sightplanmobile.assets.replacement

import androidx.appcompat.app.AlertDialog
import app.assets.viewmodel.TaskOption
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonBaseDialogFragment
import app.attachment.video.DialogClickListener
import app.status.ResourceParcelable

class MoveAssetReplaceDialog : OneButtonBaseDialogFragment() {

    /**
     * The list order is the order the rows appear in the dialog, one row per option.
     */
    val actions: MutableList<TaskOption> = mutableListOf(
        TaskOption.UPDATE_PLACE_TASK_DESC,
        TaskOption.UPDATE_PLACE_TASK_BTN,
        TaskOption.CLOSE_TASKS
    )

    override fun createDialogBuilder(r: ResourceParcelable?): AlertDialog.Builder {
        val builder = super.createDialogBuilder(r)
        // one list entry per action, labelled with the builder's context
        builder.setItems(actions.map { it.toString(builder.context) }.toTypedArray(), DialogClickListener(this, 9))
        return builder
    }

    interface ChooseActionMoveDialogInterface : OneButtonBaseDialogFragment.OneButtonDialogListener {
        fun onActionChosen(option: TaskOption): Unit
    }
}
