/*
 * Turns ThreeButtonDialogParams into three alert buttons, each wired to a ThreeButtonClickListener
 * that carries this fragment and code 0, 1 or 2. The open on-click methods forward to
 * clickListener. That listener comes from setListener or, failing that, from the host context at
 * attach time, and it is cleared on detach.
 */
package com.obmevia.sightplanmobile.sharedui

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.status.ResourceParcelable
import app.status.ThreeButtonClickListener
import app.status.ThreeButtonDialogParams

/**
 * Dialog with positive, negative and neutral buttons whose clicks are forwarded to a
 * [ThreeButtonDialogListener].
 */
open class ThreeButtonBaseDialogFragment : AbstractDialogFragment() {
    companion object

    interface ThreeButtonDialogListener {
        fun onPositiveClicked(
            dialogInterface: DialogInterface,
            id: Int,
            vararg extra: Any = emptyArray()
        )

        fun onNegativeClicked(
            dialogInterface: DialogInterface,
            id: Int,
            vararg extra: Any = emptyArray()
        )

        fun onNeutralClicked(
            dialogInterface: DialogInterface,
            id: Int,
            vararg extra: Any = emptyArray()
        )
    }

    var clickListener: ThreeButtonDialogListener? = null

    override fun createDialogBuilder(params: ResourceParcelable?): AlertDialog.Builder {

        // params must be a ThreeButtonDialogParams; null or any other type makes this cast throw.
        val twoButtonParams = params as ThreeButtonDialogParams
        // The buttons are added on top of whatever the parent builder has already set up.
        return super.createDialogBuilder(twoButtonParams).apply {

            setPositiveButton(
                twoButtonParams.positiveMessageRes,
                ThreeButtonClickListener(this@ThreeButtonBaseDialogFragment, 0)
            )
            setNegativeButton(
                twoButtonParams.negativeMessageRes,
                ThreeButtonClickListener(this@ThreeButtonBaseDialogFragment, 1)
            )
            setNeutralButton(
                twoButtonParams.neutralMessageRes,
                ThreeButtonClickListener(this@ThreeButtonBaseDialogFragment, 2)
            )

        }
    }

    fun setListener(dialogListener: ThreeButtonDialogListener) {
        clickListener = dialogListener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (clickListener == null) { // allows a manual setListener call to override the activity
            clickListener = context as? ThreeButtonDialogListener
        }
    }

    /**
     * This also drops a listener given through setListener, so after reattaching only the host
     * context is used unless setListener is called again.
     */
    override fun onDetach() {
        super.onDetach()
        clickListener = null
    }

    /**
     * Does nothing when clickListener is null, and extra is always sent empty; subclasses can
     * override these methods to handle clicks themselves.
     */
    open fun onPositiveClicked(
        dialogInterface: DialogInterface,
        id: Int
    ) {
        clickListener?.onPositiveClicked(dialogInterface, id)
    }

    open fun onNegativeClicked(
        dialogInterface: DialogInterface,
        id: Int
    ) {
        clickListener?.onNegativeClicked(dialogInterface, id)
    }

    open fun onNeutralClicked(
        dialogInterface: DialogInterface,
        id: Int
    ) {
        clickListener?.onNeutralClicked(dialogInterface, id)
    }

}
