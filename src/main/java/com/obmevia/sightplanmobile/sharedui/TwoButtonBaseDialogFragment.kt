/*
 * Shows a two-button alert dialog on top of the base dialog builder and forwards button clicks to
 * a TwoButtonDialogListener. The arguments must hold TwoButtonDialogParams, which supply the
 * title, message and both button labels. Each button gets a TwoButtonClickListener bound to this
 * fragment. That listener leads to onPositiveClicked or onNegativeClicked, which pass the click on
 * to clickListener. The listener is set with setListener or taken from the hosting context when
 * the fragment attaches, and it is cleared again on detach.
 */
package com.obmevia.sightplanmobile.sharedui

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.status.ResourceParcelable
import app.status.TwoButtonClickListener
import app.status.TwoButtonDialogFactory
import app.status.TwoButtonDialogParams

open class TwoButtonBaseDialogFragment: AbstractDialogFragment() {

    companion object {
        /**
         * A dialog showing the given parameters (TwoButtonDialogFactory builds it).
         */
        @JvmStatic
        fun newInstance(dialogParams: TwoButtonDialogParams): TwoButtonBaseDialogFragment =
            TwoButtonDialogFactory.newInstance(dialogParams)
    }

    var clickListener: TwoButtonDialogListener? = null

    /**
     * The cast requires the DIALOG_INFO argument to be a TwoButtonDialogParams. A missing argument
     * or one of another type throws here while the dialog is being created.
     */
    override fun createDialogBuilder(resourceParcelable: ResourceParcelable?): AlertDialog.Builder =
        with(resourceParcelable as TwoButtonDialogParams) {
            val dialogBuilder = super.createDialogBuilder(this)

            dialogBuilder.setPositiveButton(
                positiveMessageRes, TwoButtonClickListener(this@TwoButtonBaseDialogFragment, 0)
            )
            dialogBuilder.setNegativeButton(negativeMessageRes,
                TwoButtonClickListener(this@TwoButtonBaseDialogFragment, 1))

            dialogBuilder
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A listener already given through setListener is kept. The host context is used only when
        // no listener has been set and the context implements the interface.
        if (clickListener == null) {
            clickListener = context as? TwoButtonDialogListener
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Any listener set through setListener is dropped here too, so it has to be set again
        // after the fragment reattaches.
        clickListener = null
    }

    open fun onNegativeClicked(dialogInterface: DialogInterface, which: Int) {
        // With no listener the click is ignored, and the vararg tag is passed empty.
        val listener = clickListener
        if (listener != null) {
            listener.onNegativeClicked(dialogInterface, which)
        }
    }

    open fun onPositiveClicked(dialogInterface: DialogInterface, which: Int) {
        val listener = clickListener
        if (listener != null) {
            listener.onPositiveClicked(dialogInterface, which)
        }
    }

    fun setListener(dialogListener: TwoButtonDialogListener) {
        this.clickListener = dialogListener
    }

    interface TwoButtonDialogListener {

        fun onPositiveClicked(dialogInterface: DialogInterface, which: Int, vararg tag: Any?)
        fun onNegativeClicked(dialogInterface: DialogInterface, which: Int, vararg tag: Any?)

    }
}
