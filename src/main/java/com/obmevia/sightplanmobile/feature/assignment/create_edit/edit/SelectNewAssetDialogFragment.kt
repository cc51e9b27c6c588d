/*
 * Shows a single-button alert dialog that also lists three choices for picking a new asset, as
 * either a category-change list or a place-change list. newInstance stores the dialog parameters
 * and a variant flag in the fragment arguments. createDialogBuilder reads the flag back, renders
 * each enum entry to text and routes taps to the matching handler. That handler passes the chosen
 * SelectNewAssetDialogSelection to the host listener.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.status.ResourceParcelable
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonBaseDialogFragment
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams

class SelectNewAssetDialogFragment : OneButtonBaseDialogFragment() {

    /**
     * This is the category variant; a tap reports its position in this list as the index.
     */
    private val options = mutableListOf(
        SelectNewAssetDialogSelection.SELECT_NEW_ASSET_DESCRIPTION,
        SelectNewAssetDialogSelection.UPDATE_CATEGORY_BTN,
        SelectNewAssetDialogSelection.SELECT_NEW_ASSET_BTN
    )
    /**
     * This is the place variant: the first and last entries are the same, with the place button in
     * the middle slot.
     */
    private val optionsPlace = mutableListOf(
        SelectNewAssetDialogSelection.SELECT_NEW_ASSET_DESCRIPTION,
        SelectNewAssetDialogSelection.UPDATE_PLACE_BTN,
        SelectNewAssetDialogSelection.SELECT_NEW_ASSET_BTN
    )

    /**
     * The fragment's clickListener must implement this interface, because both tap handlers cast
     * it and the cast throws otherwise.
     */
    interface ChooseNewAssetDialogInterface : OneButtonDialogListener {

        fun onOptionSelectedNewAsset(optionValue: SelectNewAssetDialogSelection)

        override fun onButtonClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?)

        fun onNegativeClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?)
    }

    companion object {

        /**
         * This is the key for the variant flag in the arguments bundle; true selects the category
         * list.
         */
        const val IS_DIALOG = "IS_CATEGORY_CHANGE"

        // Creates an instance of this dialog with its parameters and the category-change flag
        fun newInstance(
            dialogParams: OneButtonDialogParams,
            isCategoryChange: Boolean = false
        ): SelectNewAssetDialogFragment =

            SelectNewAssetDialogFragment().apply {

                val args = Bundle()
                args.putParcelable("dialogInfo", dialogParams)
                args.putBoolean(IS_DIALOG, isCategoryChange)

                arguments = args
            }
    }

    override fun createDialogBuilder(dialogArguments: ResourceParcelable?):
            AlertDialog.Builder {

        // The base builder is kept, and the option list is added on top of it.
        val dialogBuilder = super.createDialogBuilder(dialogArguments)

        val itemsToDisplay: MutableList<CharSequence>
        // newInstance always writes this flag, so it is present for every instance created through
        // it.
        val isCateChng = arguments?.get(IS_DIALOG) as Boolean

        if (isCateChng) {
            itemsToDisplay = MutableList(options.size) { options[it].toString(dialogBuilder.context) }
            dialogBuilder.setItems(itemsToDisplay.toTypedArray()) { d, i -> onCategoryOptionSelected(d, i) }
        } else {
            itemsToDisplay = MutableList(optionsPlace.size) { optionsPlace[it].toString(dialogBuilder.context) }
            dialogBuilder.setItems(itemsToDisplay.toTypedArray()) { d, i -> onPlaceOptionSelected(d, i) }
        }

        return dialogBuilder
    }

    /** A pick in the category-change list (also SelectNewAssetDialogClickListener kind 0). */
    fun onCategoryOptionSelected(dialog: DialogInterface?, i: Int) {
        (clickListener as ChooseNewAssetDialogInterface).onOptionSelectedNewAsset(options[i])
    }

    /**
     * A pick in the place-change list (also SelectNewAssetDialogClickListener's other kind). The
     * selected index is looked up in the category options list here as well.
     */
    fun onPlaceOptionSelected(dialog: DialogInterface?, i: Int) {
        (clickListener as ChooseNewAssetDialogInterface).onOptionSelectedNewAsset(options[i])
    }
}
