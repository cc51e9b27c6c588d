/*
 * Shows a two-button dialog while editing a task and routes the positive button to discard and the
 * negative button to cancel through a listener. newInstance stores the parameters in the fragment
 * arguments. createDialogBuilder labels both buttons from them, and onPositiveClicked and
 * onNegativeClicked forward with the same mapping. A listener from setListener takes priority,
 * onAttach falls back to the host context only when none is set, and onDetach clears it.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit

import app.status.ResourceParcelable
import app.status.TwoButtonDialogParams
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment

class FullTaskEditTwoButtonDialogFragment : TwoButtonBaseDialogFragment() {

    interface TwoButtonTaskEditDialogListener {
        fun onTaskEditDialogDiscardButtonClicked(
            dialogInterface: DialogInterface,
            which: Int,
            vararg otherArgs: Any?
        )

        fun onTaskEditDialogCancelButtonClicked(
            dialogInterface: DialogInterface,
            which: Int,
            vararg otherArgs: Any?
        )
    }

    /**
     * Every click reaches this field through a safe call, so a press while it is null is silently
     * ignored.
     */
    private var taskEditDialogClickListener: TwoButtonTaskEditDialogListener? = null

    override fun createDialogBuilder(dialogArguments: ResourceParcelable?): AlertDialog.Builder {
        // This throws ClassCastException for null or any other parameter type. Only the positive
        // and negative buttons are set below.
        dialogArguments as TwoButtonDialogParams
        val builder = super.createDialogBuilder(dialogArguments)
        // The positive button maps to discard rather than save, since this dialog has no save
        // callback.
        builder.setPositiveButton(dialogArguments.positiveMessageRes) { dialogInterface, which ->
            taskEditDialogClickListener?.onTaskEditDialogDiscardButtonClicked(dialogInterface, which)
        }
        builder.setNegativeButton(dialogArguments.negativeMessageRes) { dialogInterface, which ->
            taskEditDialogClickListener?.onTaskEditDialogCancelButtonClicked(dialogInterface, which)
        }
        return builder
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves the field null.
        if (taskEditDialogClickListener == null) {
            taskEditDialogClickListener = context as? TwoButtonTaskEditDialogListener
        }
    }

    override fun onDetach() {
        super.onDetach()
        // This drops a listener set through setListener as well, so after re-attach only the host
        // can provide one.
        taskEditDialogClickListener = null
    }

    override fun onPositiveClicked(dialogInterface: DialogInterface, which: Int) {
        taskEditDialogClickListener?.onTaskEditDialogDiscardButtonClicked(dialogInterface, which)
    }

    override fun onNegativeClicked(dialogInterface: DialogInterface, which: Int) {
        taskEditDialogClickListener?.onTaskEditDialogCancelButtonClicked(dialogInterface, which)
    }

    fun setListener(dialogListener: TwoButtonTaskEditDialogListener) {
        this.taskEditDialogClickListener = dialogListener
    }

    companion object {
        fun newInstance(dialogParams: TwoButtonDialogParams): FullTaskEditTwoButtonDialogFragment {
            val fragment = FullTaskEditTwoButtonDialogFragment()
            val args = Bundle()
            args.putParcelable("dialogInfo", dialogParams)
            fragment.arguments = args
            return fragment
        }
    }
}
