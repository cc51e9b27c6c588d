/*
 * Lets the user pick an asset category or subtype for the asset being created or edited, and
 * confirms a change through a remove-asset dialog. On view creation it reads the navigation
 * arguments, sets the toolbar, and inflates a category list. The list is wired to a selection
 * listener that also holds the confirmation dialog. It restores the earlier choice from the shared
 * view model and loads categories or subtypes for the location. When the dialog's positive button
 * is pressed, an update event goes to the shared view model and submission is disabled.
 */
package com.obmevia.sightplanmobile.assets.creation.details

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.assetcreate.details.AssetTypeFragmentArgs
import app.assetcreate.details.AssetTypeSelectionListener
import app.assetcreate.details.AssetTypeUpdateEvent
import app.status.TwoButtonDialogParams
import com.obmevia.sightplanlib.model.asset.SPAssetType
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.AssetCreateEditNavDelegate
import com.obmevia.sightplanmobile.assets.AssetNavToolbarConfigurator
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.dialogs.AssetLinkRemoveDialog
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category.CategorySelectionListView
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category.TaskEditCategoryListAdapter

/**
 * A simple [Fragment] subclass.
 */
class AssetTypeFragment : Fragment(), AssetLinkRemoveDialog.AssetLinkRemoveDialogInterface {
    /**
     * This class never assigns these two fields, so the event sent in onPositiveClicked carries
     * whatever other code stored here, or null.
     */
    var initialAssetType: SPAssetType? = null
    var selectedAssetType: SPAssetType? = null
    /**
     * This is set only from the arguments, so if arguments are null, the list-mode call below
     * throws UninitializedPropertyAccessException.
     */
    lateinit var locationId: String
    var selectedSubtypeId: String = ""
    var toolbarTitleText: String = ""
    var isRequired: Boolean = false
    var isSubcategory: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        arguments?.run {
            // A missing category id or name becomes an empty string rather than null.
            selectedSubtypeId = AssetTypeFragmentArgs.fromBundle(this).categoryId ?: ""
            toolbarTitleText = AssetTypeFragmentArgs.fromBundle(this).categoryName ?: ""
            isSubcategory = AssetTypeFragmentArgs.fromBundle(this).isSubtype
            locationId = AssetTypeFragmentArgs.fromBundle(this).locationId
            isRequired = AssetTypeFragmentArgs.fromBundle(this).isTaskAssigned
        }
        // The passed category name is used only for subtypes; for example, isSubcategory true with
        // categoryName "Pumps" gives the title "Pumps", otherwise the fixed asset-type label.
        val toolbarTitle = if (isSubcategory) toolbarTitleText else getString(R.string.manage_asset_fragment_asset_type)
        (requireActivity() as AssetNavToolbarConfigurator).apply {
            setToolbarTitle(toolbarTitle)
            setToolbarNavAsBack()
        }

        // Without a parent container no view is created
        return container?.let {
            (inflater.inflate(R.layout.fragment_asset_edit_subcategory, container, false) as CategorySelectionListView).apply {
                // A new dialog is built each time the view is created, from resource ids only.
                val assetLinkRemoveDialog = AssetLinkRemoveDialog.newInstance(TwoButtonDialogParams(
                    R.string.asset_remove_title,
                    R.string.asset_remove_asset_warning,
                    R.string.asset_remove_title,
                    R.string.task_edit_done_button,
                    R.style.TaskEditDetailsRootControllerOneButtonDialogParams
                ))
                // This fragment receives the dialog's button clicks through the
                // AssetLinkRemoveDialogInterface methods below.
                assetLinkRemoveDialog.setListener(this@AssetTypeFragment)
                setWrappedListener(AssetTypeSelectionListener(this@AssetTypeFragment, assetLinkRemoveDialog))
                setAssetTypeSelection(true)
                // The id from the arguments is paired with the subtype currently on the shared
                // view model's asset.
                restoreSavedState(
                    selectedSubtypeId,
                    (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.asset.assetSubtype
                )
                // Only the list mode differs between the branches; the location id is the same.
                if (isSubcategory) {
                    setListModeAndLocation(TaskEditCategoryListAdapter.ListMode.Subcategory, locationId, null)
                } else {
                    setListModeAndLocation(TaskEditCategoryListAdapter.ListMode.Category, locationId, null)
                }
            }
        }
    }

    /**
     * Publishes the selected and initial types as one event, sets pendingAssetId to "close-tasks",
     * and then disables submit.
     */
    override fun onPositiveClicked(dialogInterface: DialogInterface, i: Int, vararg otherArgs: Any?) {
        (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.mediaUpdates.value =
            AssetTypeUpdateEvent(selectedAssetType, initialAssetType)
        (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.pendingAssetId = "close-tasks"
        (requireActivity() as AssetCreateEditNavDelegate).setSubmitEnabled(false)
    }

    /**
     * The negative button only dismisses the dialog and leaves the view model unchanged.
     */
    override fun onNegativeClicked(dialogInterface: DialogInterface, i: Int, vararg otherArgs: Any?) {
        dialogInterface.dismiss()
    }

    override fun onOptionSelected(index: Int) {
        // No-op
    }
}
