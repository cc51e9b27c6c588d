package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.dialogs

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.status.ResourceParcelable
import app.status.TwoButtonDialogParams
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment

class AssetLinkRemoveDialog : TwoButtonBaseDialogFragment() {


	//region Dialog Builder


	private val options = mutableListOf("Update category")


	/**
	 * The list items are added on top of the base two-button builder. The `which` index passed on
	 * a click is the position in options, where 0 is "Update category".
	 */
	override fun createDialogBuilder(dialogArguments: ResourceParcelable?): AlertDialog.Builder
	{
		// Create the dialog builder
		val builder = super.createDialogBuilder(dialogArguments)

		// Assign the list options to the dialog and set the list options click handling.
		builder.setItems(options.toTypedArray()) { button, which -> handleOptionClick(this, button, which) }
		return builder
	}


	//endregion


	//region List Option Click Handling


	companion object
	{

		/**
		 * Call the listeners onOptionSelected function. This handles any chosen option given the list maintained by this [AssetLinkRemoveDialog].
		 */
		private fun selectOption(dialog: AssetLinkRemoveDialog, button: DialogInterface, which: Int)
		{
			// Get the dialog listener
			val listener = dialog.clickListener

			// Call the listener function for an option click
			(listener as AssetLinkRemoveDialogInterface).onOptionSelected(which)
		}


		// The dialog's clickListener must implement AssetLinkRemoveDialogInterface. The cast in
		// selectOption throws for any other type or for null.
		fun handleOptionClick(dialog: AssetLinkRemoveDialog, button: DialogInterface, which: Int)
		{
			selectOption(dialog, button, which)
		}


		//endregion


		//region Dialog Creation


		/**
		 * Create the [AssetLinkRemoveDialog] instance.
		 */
		fun newInstance(dialogParams: TwoButtonDialogParams): AssetLinkRemoveDialog
		{
			// Instantiate the dialog fragment
			val dialog = AssetLinkRemoveDialog()

			// Create the arguments for the dialog
			val args = Bundle()
			// The params are kept in the fragment arguments so they survive when the system
			// recreates the fragment.
			args.putParcelable("dialogInfo", dialogParams)
			dialog.arguments = args
			return dialog
		}


		//endregion
	}


	/**
	 * The [AssetLinkRemoveDialogInterface] to be used with the [AssetLinkRemoveDialog] for post button or value click processing.
	 */
	interface AssetLinkRemoveDialogInterface: TwoButtonBaseDialogFragment.TwoButtonDialogListener
	{


		override fun onNegativeClicked(dialog: DialogInterface, which: Int, vararg args: Any?)


		/**
		 * The interface function for informing the listener of an option selection.
		 */
		fun onOptionSelected(optionValue: Int)


		override fun onPositiveClicked(dialog: DialogInterface, which: Int, vararg args: Any?)
	}
}
