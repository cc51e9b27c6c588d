/*
 * Shows a place picker for the asset being created or edited and writes the picked place back into
 * the activity's shared view model. onCreateView sets up the toolbar, resolves the session's
 * current location and builds a PlaceSelectionView for it, attaching listener objects that wrap
 * this fragment. onActionChosen stores the place found by placeID plus a marker string naming the
 * chosen option, then leaves the screen.
 */
package com.obmevia.sightplanmobile.assets.creation.details

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import app.assetcreate.details.PlaceSelectionFragmentArgs
import app.paging.MultiplexDelegate
import app.di2.AppSession
import app.timetracking2.DispatchingListener
import app.assets.viewmodel.TaskOption
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.AssetNavToolbarConfigurator
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.replacement.MoveAssetReplaceDialog
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place.PlaceSelectionView

class PlaceSelectionFragment :
    Fragment(),
    MoveAssetReplaceDialog.ChooseActionMoveDialogInterface {

    val navArgs by navArgs<PlaceSelectionFragmentArgs>()
    /**
     * Read by onActionChosen; as a lateinit it must be assigned before that call or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var placeID: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (requireActivity() as AssetNavToolbarConfigurator).apply {
            // The host activity must implement AssetNavToolbarConfigurator, or this cast throws
            // ClassCastException.
            setToolbarTitle(R.string.asset_create_details_property_place)
            setToolbarNavAsBack()
        }

        // With no container, null is returned and no view is built.
        return container?.let {
            val modelId = AppSession.getInstance().location?.docId()
            val location = ModelProvider.modelForId(modelId) as SPLocation?
            PlaceSelectionView(
                requireActivity() as AppCompatActivity,
                it.context,
                location!!,
                null,
                null,
                null,
                true,
                inflater,
                false,
                "",
                false
            ).apply {
                setCollapseRequestListener(MultiplexDelegate(2))
                registerPlaceListener(DispatchingListener(this@PlaceSelectionFragment, 3))
            }
        }
    }

    /**
     * Both branches store the same place; only onSiteTextFilled differs, "update-place" for
     * UPDATE_PLACE_TASK_BTN and "close-tasks" for any other option.
     */
    override fun onActionChosen(optionValue: TaskOption) {
        if (optionValue == TaskOption.UPDATE_PLACE_TASK_BTN) {
            (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.selectedPlace.value =
                SPPlace.getById(placeID)
            (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.onSiteTextFilled =
                "update-place"
        } else {
            (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.selectedPlace.value =
                SPPlace.getById(placeID)
            (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.onSiteTextFilled =
                "close-tasks"
        }
        // Popping runs after the shared view model is updated, so the previous screen can read the
        // new place and marker.
        Navigation.findNavController(requireActivity(), R.id.nav_host_container).popBackStack()
    }

    override fun onButtonClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?) {
        // Every dialog button only dismisses the dialog; which and otherArgs are ignored.
        dialogInterface.dismiss()
    }
}
