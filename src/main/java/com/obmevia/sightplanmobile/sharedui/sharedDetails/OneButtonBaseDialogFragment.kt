/*
 * Dialog fragment base that adds a single positive button to the builder from its superclass and
 * forwards clicks to a listener. Callers must supply OneButtonDialogParams as the parcelable and
 * register a listener through setListener before the button is pressed.
 */
package com.obmevia.sightplanmobile.sharedui.sharedDetails

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.obmevia.sightplanmobile.sharedui.AbstractDialogFragment
import app.status.ResourceParcelable

open class OneButtonBaseDialogFragment : AbstractDialogFragment() {

    lateinit var clickListener: OneButtonDialogListener

    /**
     * Configures the dialog ui
     */
    override fun createDialogBuilder(parcelable: ResourceParcelable?): AlertDialog.Builder {
        // Throws if the parcelable is null or of another type.
        val params = parcelable as OneButtonDialogParams
        val builder = super.createDialogBuilder(params)
        builder.setPositiveButton(params.buttonMessage) { dialog, which ->
            onPositiveClicked(dialog, which)
        }
        return builder
    }

    /**
     * Pass up the interface data
     */
    open fun onPositiveClicked(dialog: DialogInterface, which: Int){
        // An unset clickListener throws UninitializedPropertyAccessException; subclasses may
        // override this method to handle the click themselves.
        clickListener.onButtonClicked(dialog, which)
    }

    fun setListener(listener: OneButtonDialogListener){
        clickListener = listener
    }

    companion object

    /**
     * Provide the positive button interface
     */
    interface OneButtonDialogListener {
        fun onButtonClicked(dialog: DialogInterface, which: Int, vararg extras: Any?)
    }
}
