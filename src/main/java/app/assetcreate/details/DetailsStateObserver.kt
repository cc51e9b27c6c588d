/*
 * Reacts to LiveData values for the asset details screen, with kind choosing the stream. Kind 0
 * expects a PendingAssetValidityState and sets up the bottom button from it. Any other kind
 * expects a PendingAssetLoadedState and hides the simple text view. Both paths use binding!!, so a
 * value delivered after the view binding is cleared throws.
 */
package app.assetcreate.details

import android.view.View
import androidx.lifecycle.Observer
import app.solsano.SimpleBottomButtonViewData
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.PendingAssetValidityState
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.creation.PendingAssetLoadedState
import com.obmevia.sightplanmobile.assets.creation.details.CreateAssetDetailsMainFragment

class DetailsStateObserver(
    val fragment: CreateAssetDetailsMainFragment,
    val kind: Int,
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (kind) {
            // A - validityState
            0 -> {
                val validityState = t as PendingAssetValidityState
                when (validityState) {
                    PendingAssetValidityState.VALID -> {
                        // Editing an existing asset gives an update label with a save icon;
                        // otherwise the button reads add with a plus icon.
                        val isEditing = (fragment.requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.isEditing()
                        fragment.binding!!.bottomButton.setState(
                            SimpleBottomButtonViewData(
                                if (isEditing) R.string.update else R.string.add,
                                if (isEditing) R.drawable.ic_save else R.drawable.ic_add_black_24dp,
                                true,
                                android.R.color.white,
                                false,
                            )
                        )
                        // Clicks on the button go to the fragment itself.
                        fragment.binding!!.bottomButton.setClickHandler(fragment)
                    }
                    PendingAssetValidityState.INVALID -> {
                        // INVALID hands the button back to the fragment's own update logic; any
                        // other state leaves the button as it is.
                        fragment.updateBottomButton()
                    }
                    else -> {
                    }
                }
            }
            // B - pending asset loaded: hide the button binding's root
            else -> {
                val pendingAssetState = t as PendingAssetLoadedState
                fragment.binding!!.simpleText.root.visibility = View.GONE
            }
        }
    }
}
