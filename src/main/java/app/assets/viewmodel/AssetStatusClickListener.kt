/*
 * Handles a click on the asset status control of the replacement screen. When the fragment marks
 * the asset as taken off site, it shows a dialog that lists inactive statuses. Otherwise it
 * switches the activity back to its content view and navigates to place selection. Both kinds run
 * the same logic.
 */
package app.assets.viewmodel

import android.view.View
import androidx.navigation.fragment.findNavController
import app.assetcreate.details.OpenPlaceSelectionAction
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.fragments.AssetRemovalStatusDialogFragment
import com.obmevia.sightplanlib.model.status.helpers.AssetStatusTagHelper
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetActivity
import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetFragment
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams

// kind 0 acts directly, any other kind hides the keyboard first.
class AssetStatusClickListener(
    val fragment: ReplaceAssetFragment,
    val assetId: String,
    val locationId: String,
    val kind: Int
) : View.OnClickListener {

    /**
     * The fragment's isTakenOffSite flag is read when the click happens, so the choice the user
     * made most recently decides the path.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // Taken off site leads to a status dialog. Otherwise the listener goes straight
                // to place selection.
                if (fragment.isTakenOffSite) {
                    // The status tag is loaded through the fragment's view model for this asset
                    // and location on every click.
                    val statusTag = fragment.viewModel_AssetReplacement.loadStatusTag(assetId, locationId)
                    val statusTagHelper = AssetStatusTagHelper(statusTag, "")
                    val dialog = OneButtonDialogParams(R.string.asset_status_click_listener_one_button_dialog_params, null, R.string.multi_callback_handler_neutral_res_id, R.style.DispatchRunnableOneButtonDialogParams)
                    // Only inactive statuses are offered, in alphabetical order, converted to the
                    // name and id pairs that the removal dialog expects.
                    val statuses = statusTagHelper.namesAndIdsForTransactions(statusTagHelper.inactiveStatusesAlphabeticalOrder)
                    // The asset id goes into the dialog, so the selection it reports can be tied
                    // back to this asset.
                    val removalStatusDialog = AssetRemovalStatusDialogFragment.newRemovalStatusDialog(
                        dialog,
                        statuses, assetId
                    )
                    // The fragment itself receives the chosen status, so the result handling lives
                    // in ReplaceAssetFragment and not in this listener.
                    removalStatusDialog.setListener(fragment)
                    // Showing through the child fragment manager ties the dialog to the fragment's
                    // lifecycle; the tag lets it be found again by name.
                    removalStatusDialog.show(fragment.childFragmentManager, "changeStatus")
                } else {
                    (fragment.requireActivity() as ReplaceAssetActivity).showContentView()
                    // The cast on the previous line throws if the host is not
                    // ReplaceAssetActivity; navigate throws if the current destination has no such
                    // action.
                    val action = OpenPlaceSelectionAction()
                    fragment.findNavController().navigate(action)
                }
            }
            else -> {
                // The keyboard is hidden before either the dialog or the navigation, so neither
                // opens with the soft keyboard still covering the screen.
                SoftKeyboardHelper.hideKeyboard(fragment.requireActivity())
                // From here on this branch duplicates kind 0 line for line, so any change to the
                // status flow must be made in both branches.
                if (fragment.isTakenOffSite) {
                    val statusTag = fragment.viewModel_AssetReplacement.loadStatusTag(assetId, locationId)
                    val statusTagHelper = AssetStatusTagHelper(statusTag, "")
                    val dialog = OneButtonDialogParams(R.string.asset_status_click_listener_one_button_dialog_params, null, R.string.multi_callback_handler_neutral_res_id, R.style.DispatchRunnableOneButtonDialogParams)
                    val statuses = statusTagHelper.namesAndIdsForTransactions(statusTagHelper.inactiveStatusesAlphabeticalOrder)
                    val removalStatusDialog = AssetRemovalStatusDialogFragment.newRemovalStatusDialog(
                        dialog,
                        statuses, assetId
                    )
                    removalStatusDialog.setListener(fragment)
                    removalStatusDialog.show(fragment.childFragmentManager, "changeStatus")
                } else {
                    (fragment.requireActivity() as ReplaceAssetActivity).showContentView()
                    val action = OpenPlaceSelectionAction()
                    fragment.findNavController().navigate(action)
                }
            }
        }
    }
}
