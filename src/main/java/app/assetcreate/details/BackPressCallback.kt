/*
 * Handles the back press for three screens, choosing the behaviour by kind and casting the held
 * fragment to that screen's fragment type, so a kind paired with the wrong fragment throws a
 * ClassCastException. Kinds 1 and 2 can end by switching the callback off and sending the back
 * press on through the activity.
 */
package app.assetcreate.details

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.assets.list.SuggestionState
import com.obmevia.sightplanmobile.assets.creation.details.MakeSelectionFragment
import com.obmevia.sightplanmobile.assets.creation.details.TagsSelectionFragment
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.NoAssetFoundFragment
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags.TagsSelectionView

// kind 0: make selection, 1: tags selection, otherwise: no asset found
class BackPressCallback : OnBackPressedCallback {
    val fragment: Fragment
    val kind: Int

    constructor(fragment: Fragment, kind: Int) : super(true) {
        this.kind = kind
        this.fragment = fragment
    }

    /**
     * This constructor starts the callback disabled, so it ignores back presses until something
     * sets isEnabled to true.
     */
    constructor(fragment: NoAssetFoundFragment) : super(false) {
        this.kind = 2
        this.fragment = fragment
    }

    override fun handleOnBackPressed() {
        when (kind) {
            0 -> (fragment as MakeSelectionFragment).findNavController().popBackStack()
            1 -> {
                val f = fragment as TagsSelectionFragment
                (f.view as TagsSelectionView).onBackPressed()
                // Disabling first lets the re-sent back press skip this callback and reach the
                // next handler instead of landing here again. The callback stays disabled
                // afterwards.
                isEnabled = false
                f.requireActivity().onBackPressed()
            }
            else -> {
                val f = fragment as NoAssetFoundFragment

                val viewModel =  f.viewModel
                val state = viewModel.uiState.value

                // A null uiState value counts as not suggested, so back then leaves the screen.
                val isSuggestedInner =  state?.type == SuggestionState.INNER_SUGGESTED
                // While an inner suggestion is shown, back reloads the assets for the location in
                // the fragment's arguments and stays on this screen.
                if(isSuggestedInner) {
                    val locId = f.args.locationId
                    viewModel.loadAssetsByLocation(locId)
                }
                else {
                    isEnabled = false
                    f.requireActivity().onBackPressed()
                }
            }
        }
    }
}
