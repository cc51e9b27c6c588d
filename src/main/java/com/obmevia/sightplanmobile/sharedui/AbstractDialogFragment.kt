package com.obmevia.sightplanmobile.sharedui

import com.obmevia.sightplanmobile.R
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.status.ResourceParcelable

abstract class AbstractDialogFragment : DialogFragment() {
    companion object {
        internal const val DIALOG_INFO = "dialogInfo"
    }
    /**
     * Creates and returns the builder used to create the dialog. Subclasses can override this method
     * to provide specific resources for the builder to use.
     *
     * @param resourceParcelable the [ResourceParcelable] that was extracted from arguments.
     * @return the [AlertDialog.Builder] used to create the [Dialog].
     */
    open fun createDialogBuilder(resourceParcelable: ResourceParcelable?): AlertDialog.Builder =
        with(
            AlertDialog.Builder(requireContext(), resourceParcelable?.sizeRes ?: R.style.StandardDialog)
                .setTitle(resourceParcelable?.iconRes ?: R.string.pride_za_selection_fragment_bottom_button_view_data)
        ) {
            // A null parcelable gives the StandardDialog theme, the fallback title resource and no
            // message.
            resourceParcelable?.labelRes?.let { setMessage(it) }

            this
        }

    /**
     * Missing arguments or a missing DIALOG_INFO entry pass null to the builder.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog =
        createDialogBuilder(arguments?.getParcelable(DIALOG_INFO)).create()
}
