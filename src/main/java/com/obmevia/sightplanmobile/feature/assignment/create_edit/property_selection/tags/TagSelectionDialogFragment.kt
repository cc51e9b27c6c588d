/*
 * Shows a three-button dialog during tag selection and forwards each button to a
 * ThreeButtonTagSelectionDialogListener. Positive maps to save, negative to discard and neutral to
 * cancel, both in the builder lambdas and in the overridden parent callbacks. The listener comes
 * from setListener, or else from the host context on attach if the host implements it. It is
 * cleared on detach.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import app.status.ResourceParcelable
import app.status.ThreeButtonDialogParams

import com.obmevia.sightplanmobile.sharedui.ThreeButtonBaseDialogFragment

/**
 *  Three-button dialog used while selecting tags; button clicks are forwarded to a
 *  [ThreeButtonTagSelectionDialogListener].
 */
class TagSelectionDialogFragment : ThreeButtonBaseDialogFragment() {

    companion object {
        /**
         * The params go into the fragment's arguments Bundle under "dialogInfo", so they are kept
         * when the fragment is recreated.
         */
        fun newInstance(dialogParams: ThreeButtonDialogParams) = TagSelectionDialogFragment()
                .apply {
                    val arguments = Bundle()
                    arguments.putParcelable("dialogInfo", dialogParams)
                    this.arguments = arguments
                }
    }

    /*
    * Extends the builder created by the parent class with the three tag dialog buttons
    * */
    override fun createDialogBuilder(dialogArguments: ResourceParcelable?): AlertDialog.Builder {
        // The cast throws if the arguments are null or of another type. After it, dialogArguments
        // is smart-cast to ThreeButtonDialogParams for the button labels below.
        dialogArguments as ThreeButtonDialogParams

        // takes care of the generic logic
        val dialogBuilder = super.createDialogBuilder(dialogArguments)

        // first button
        dialogBuilder.setPositiveButton(
            dialogArguments.positiveMessageRes,
        ) { dialog, id ->
            tagDialogClickListener?.onTagDialogSaveButtonClicked(dialog, id)
        }

        // second button
        dialogBuilder.setNegativeButton(
            dialogArguments.negativeMessageRes,
        ) { dialog, id ->
            tagDialogClickListener?.onTagDialogDiscardButtonClicked(dialog, id)
        }

        // third button
        dialogBuilder.setNeutralButton(
            dialogArguments.neutralMessageRes
        ) { dialog, id ->
            tagDialogClickListener?.onTagDialogCancelButtonClicked(dialog, id)
        }
        // Each lambda reads tagDialogClickListener when it is clicked, not when it is built, so a
        // listener set later is still used.
        return dialogBuilder
    }

    /**
     * This class calls these methods with only the dialog and the button id, so otherArgs is
     * always empty here.
     */
    interface ThreeButtonTagSelectionDialogListener {
        fun onTagDialogSaveButtonClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?)
        fun onTagDialogCancelButtonClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?)
        fun onTagDialogDiscardButtonClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?)
    }

    private var tagDialogClickListener: ThreeButtonTagSelectionDialogListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A listener given through setListener before attach is kept. The host is only consulted
        // when none is set.
        if (tagDialogClickListener == null) {
            // falls back to the host when it implements the listener, otherwise stays unset
            tagDialogClickListener = context as? ThreeButtonTagSelectionDialogListener
        }
    }

    override fun onDetach() {
        super.onDetach()
        // After detach the fragment no longer holds the listener. On the next attach only the host
        // context is checked, so a listener from setListener must be set again.
        tagDialogClickListener = null
    }

    /*
    * Button callbacks defined in the parent class, forwarded to the listener
    * */
    override fun onPositiveClicked(dialogInterface: DialogInterface, which: Int) {
        tagDialogClickListener?.onTagDialogSaveButtonClicked(dialogInterface, which)
    }

    override fun onNegativeClicked(dialogInterface: DialogInterface, which: Int) {
        tagDialogClickListener?.onTagDialogDiscardButtonClicked(dialogInterface, which)
    }

    override fun onNeutralClicked(dialogInterface: DialogInterface, which: Int) {
        tagDialogClickListener?.onTagDialogCancelButtonClicked(dialogInterface, which)
    }

    /**
     * The listener set here replaces any host fallback and stays in place until onDetach.
     */
    fun setListener(dialogListener: ThreeButtonTagSelectionDialogListener) {
        this.tagDialogClickListener = dialogListener
    }
}
