/*
 * Shows a three-button dialog while editing a task and reports each button to a listener as save,
 * discard or cancel. newInstance stores the dialog parameters in the fragment arguments.
 * createDialogBuilder labels the positive, negative and neutral buttons from those parameters and
 * maps them to save, discard and cancel. The on*Clicked overrides forward the same mapping. One
 * nullable field holds the listener: setListener sets it, onAttach fills it from the host only
 * when it is empty, and onDetach clears it.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit

import app.status.ResourceParcelable
import app.status.ThreeButtonDialogParams
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.obmevia.sightplanmobile.sharedui.ThreeButtonBaseDialogFragment

class FullTaskEditThreeButtonDialogFragment : ThreeButtonBaseDialogFragment() {

    /**
     * Every call in this class passes only the dialog and the button id, so otherArgs always
     * arrives empty.
     */
    interface ThreeButtonTaskEditDialogListener {
        fun onTaskEditDialogSaveButtonClicked(
            dialogInterface: DialogInterface,
            which: Int,
            vararg otherArgs: Any?
        )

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
     * Every click reaches this field through a safe call, so a press while it is null does
     * nothing.
     */
    private var taskEditDialogClickListener: ThreeButtonTaskEditDialogListener? = null

    override fun createDialogBuilder(dialogArguments: ResourceParcelable?): AlertDialog.Builder {
        // This smart cast exposes the message resources, and it throws ClassCastException for null
        // or any other ResourceParcelable.
        dialogArguments as ThreeButtonDialogParams
        val builder = super.createDialogBuilder(dialogArguments)
        builder.setPositiveButton(dialogArguments.positiveMessageRes) { dialogInterface, which ->
            taskEditDialogClickListener?.onTaskEditDialogSaveButtonClicked(dialogInterface, which)
        }
        builder.setNegativeButton(dialogArguments.negativeMessageRes) { dialogInterface, which ->
            taskEditDialogClickListener?.onTaskEditDialogDiscardButtonClicked(dialogInterface, which)
        }
        builder.setNeutralButton(dialogArguments.neutralMessageRes) { dialogInterface, which ->
            taskEditDialogClickListener?.onTaskEditDialogCancelButtonClicked(dialogInterface, which)
        }
        return builder
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Because of this check, a listener given through setListener takes priority over the
        // host. A host that does not implement the interface leaves the field null.
        if (taskEditDialogClickListener == null) {
            taskEditDialogClickListener = context as? ThreeButtonTaskEditDialogListener
        }
    }

    override fun onDetach() {
        super.onDetach()
        // This also drops a listener that was given through setListener. On the next attach, only
        // the host context can supply one.
        taskEditDialogClickListener = null
    }

    override fun onPositiveClicked(dialogInterface: DialogInterface, which: Int) {
        taskEditDialogClickListener?.onTaskEditDialogSaveButtonClicked(dialogInterface, which)
    }

    override fun onNegativeClicked(dialogInterface: DialogInterface, which: Int) {
        taskEditDialogClickListener?.onTaskEditDialogDiscardButtonClicked(dialogInterface, which)
    }

    override fun onNeutralClicked(dialogInterface: DialogInterface, which: Int) {
        taskEditDialogClickListener?.onTaskEditDialogCancelButtonClicked(dialogInterface, which)
    }

    fun setListener(dialogListener: ThreeButtonTaskEditDialogListener) {
        this.taskEditDialogClickListener = dialogListener
    }

    companion object {

        fun newInstance(dialogParams: ThreeButtonDialogParams): FullTaskEditThreeButtonDialogFragment {
            val fragment = FullTaskEditThreeButtonDialogFragment()
            val args = Bundle()
            // The parameters travel in the arguments Bundle, so they survive when the fragment is
            // recreated.
            args.putParcelable("dialogInfo", dialogParams)
            fragment.arguments = args
            return fragment
        }
    }
}
