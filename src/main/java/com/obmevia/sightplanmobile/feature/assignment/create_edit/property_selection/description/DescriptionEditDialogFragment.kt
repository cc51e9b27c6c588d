/*
 * Shows a three-button dialog for editing a description and forwards Save (positive), Discard
 * (negative) and Cancel (neutral) clicks to a ThreeButtonDescriptionEditDialogListener.
 * newInstance puts the ThreeButtonDialogParams into the fragment's arguments, and
 * createDialogBuilder casts them back to use their message resources as the button labels. The
 * listener comes from setListener or, at attach time, from the host context if it implements the
 * interface. It is cleared on detach. Clicks reach the listener both through the builder's button
 * lambdas and through the onPositive, onNegative and onNeutral overrides.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.description

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.obmevia.sightplanmobile.sharedui.ThreeButtonBaseDialogFragment
import app.status.ResourceParcelable
import app.status.ThreeButtonDialogParams

class DescriptionEditDialogFragment : ThreeButtonBaseDialogFragment() {

    companion object {

        /**
         * Builds a new description edit fragment instance with the attached parcelable arguments
         *
         * @param dialogParams The parcelable containing all the needed dialog info.
         * @return A fully populated dialog fragment
         */
        fun newInstance(dialogParams: ThreeButtonDialogParams): DescriptionEditDialogFragment {
            val instance = DescriptionEditDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable("dialogInfo", dialogParams)
            instance.arguments = bundle
            return instance
        }
    }

    override fun createDialogBuilder(dialogArguments: ResourceParcelable?): AlertDialog.Builder {
        // A null argument or one of another type makes this cast throw, so the arguments must hold
        // ThreeButtonDialogParams.
        val parcelable = dialogArguments as ThreeButtonDialogParams
        val builder = super.createDialogBuilder(parcelable)
        // Each lambda reads the listener field at click time, so a listener set or replaced after
        // the builder is made is the one called. With none set, the click reaches no listener.
        builder.setPositiveButton(parcelable.positiveMessageRes) { dialogInterface, which ->
            descriptionDialogClickListener?.onDescriptionDialogSaveButtonClicked(dialogInterface, which)
        }
        builder.setNegativeButton(parcelable.negativeMessageRes) { dialogInterface, which ->
            descriptionDialogClickListener?.onDescriptionDialogDiscardButtonClicked(dialogInterface, which)
        }
        builder.setNeutralButton(parcelable.neutralMessageRes) { dialogInterface, which ->
            descriptionDialogClickListener?.onDescriptionDialogCancelButtonClicked(dialogInterface, which)
        }
        return builder
    }

    /**
     * This is the single receiver of button events. It is set by setListener or onAttach and reset
     * to null in onDetach.
     */
    private var descriptionDialogClickListener: ThreeButtonDescriptionEditDialogListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A listener already given through setListener takes precedence over the host context. If
        // the context doesn't implement the interface, the field stays null.
        if (descriptionDialogClickListener == null) {
            if (context is ThreeButtonDescriptionEditDialogListener) {
                descriptionDialogClickListener = context
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // This drops any listener, including one from setListener. After re-attach, only a host
        // context that implements the interface restores it.
        descriptionDialogClickListener = null
    }

    /**
     * These overrides keep the same mapping as the builder buttons: negative to discard, neutral
     * to cancel and positive to save.
     */
    override fun onNegativeClicked(dialogInterface: DialogInterface, which: Int) {
        descriptionDialogClickListener?.onDescriptionDialogDiscardButtonClicked(dialogInterface, which)
    }

    override fun onNeutralClicked(dialogInterface: DialogInterface, which: Int) {
        descriptionDialogClickListener?.onDescriptionDialogCancelButtonClicked(dialogInterface, which)
    }

    override fun onPositiveClicked(dialogInterface: DialogInterface, which: Int) {
        descriptionDialogClickListener?.onDescriptionDialogSaveButtonClicked(dialogInterface, which)
    }

    /**
     * Sets a dialogListener to perform the necessary action when the user clicks a target button
     *
     * @param dialogListener Implement the [ThreeButtonDescriptionEditDialogListener] in your activity to receive updates for the user's input
     */
    fun setListener(dialogListener: ThreeButtonDescriptionEditDialogListener) {
        descriptionDialogClickListener = dialogListener
    }

    interface ThreeButtonDescriptionEditDialogListener {

        /**
         * The callers in this class pass only the dialog and the button id, so otherArgs arrives
         * empty from them.
         */
        fun onDescriptionDialogSaveButtonClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?)

        fun onDescriptionDialogDiscardButtonClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?)

        fun onDescriptionDialogCancelButtonClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?)
    }
}
