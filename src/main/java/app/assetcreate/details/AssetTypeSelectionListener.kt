/*
 * Handles asset type picks for the type fragment. In subcategory mode, the picked ids are looked
 * up in the location's asset type collection and stored on the fragment. The result is then either
 * posted to the shared view model with submit disabled or, when the fragment is required, routed
 * to a dialog. In category mode, opening a selection navigates on with the ids, location and
 * required flag.
 */
package app.assetcreate.details

import androidx.navigation.Navigation

import com.obmevia.sightplanlib.model.asset.AssetTypeRepository
import com.obmevia.sightplanlib.model.asset.SPAssetTypesCollection
import com.obmevia.sightplanlib.model.classification.CompletionStepInfoPair
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.AssetCreateEditNavDelegate
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.creation.details.AssetTypeFragment
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.dialogs.AssetLinkRemoveDialog
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category.TaskEditCategoryListAdapter

import timber.log.Timber

class AssetTypeSelectionListener(
    private val assetTypeFragment: AssetTypeFragment,
    private val assetLinkRemoveDialog: AssetLinkRemoveDialog
) : TaskEditCategoryListAdapter.ListItemSelectionListener {


    /**
     * Does nothing unless the fragment is in subcategory mode; the isSubCategory and pair
     * arguments are not read.
     */
    override fun onListItemSelected(selectedId: String?, subCategorySelectedId: String?, isSubCategory: Boolean, pair: CompletionStepInfoPair?) {
        Timber.e("Debug Asset Type selected")

        if (assetTypeFragment.isSubcategory) {
            val source = assetTypeFragment.requireActivity() as AssetCreateEditViewModelSource
            val typeRepo: AssetTypeRepository = source.sharedViewModel.assetTypeRepository
            // May be null for the location; then both types below become null.
            val assetTypes: SPAssetTypesCollection? = typeRepo.getAllAssetTypesCollection(assetTypeFragment.locationId)

            // selectedId resolves into selectedAssetType and subCategorySelectedId into
            // initialAssetType; a missing id leaves its field null.
            assetTypeFragment.selectedAssetType = if (null != selectedId && null != assetTypes) {
                assetTypes.getAssetTypeForId(selectedId)
            } else {
                null
            }

            assetTypeFragment.initialAssetType = if (null != subCategorySelectedId && null != assetTypes) {
                assetTypes.getAssetTypeForId(subCategorySelectedId)
            } else {
                null
            }


            // if this is not required, we can just process the selection
            // otherwise, ask through the dialog whether the asset link should be removed
            if (!assetTypeFragment.isRequired) {
                val activity = assetTypeFragment.requireActivity() as AssetCreateEditViewModelSource

                // Assigns the pair to mediaUpdates.value; the fragment fields are set above so the
                // event carries the newly resolved types.
                activity.sharedViewModel.mediaUpdates.value = AssetTypeUpdateEvent(assetTypeFragment.selectedAssetType, assetTypeFragment.initialAssetType)

                (assetTypeFragment.requireActivity() as AssetCreateEditNavDelegate).setSubmitEnabled(false)

            } else {
                // Here the fragment fields are already updated, but no event is posted and the
                // submit state is untouched.
                assetLinkRemoveDialog.show(assetTypeFragment.requireFragmentManager(), "removedAssetLink")
            }


        }
    }

    override fun openAssetTypeSelection(selectedId: String?, subCategorySelectedId: String?) {
        Timber.e("Debug Asset Type selected")

        // Only category mode navigates; in subcategory mode the call is ignored.
        if (!assetTypeFragment.isSubcategory) {
            // Categories
            val action = OpenAssetTypeAction(selectedId, subCategorySelectedId, assetTypeFragment.locationId, assetTypeFragment.isRequired)
            Navigation.findNavController(assetTypeFragment.requireView()).navigate(action)
        }
    }

}
