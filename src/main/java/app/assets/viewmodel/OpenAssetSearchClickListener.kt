/*
 * Opens the asset search selection from the replacement fragment on click, with the stored
 * location id as the navigation argument.
 */
package app.assets.viewmodel

import android.view.View
import androidx.navigation.fragment.findNavController
import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetFragment

// Both kinds open the asset search for the location.
class OpenAssetSearchClickListener(
    val locationId: String,
    val fragment: ReplaceAssetFragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // navigate throws IllegalArgumentException when the fragment's current destination
                // does not define this action, for example after a quick double tap.
                val action = OpenAssetSearchSelectionAction(locationId)
                fragment.findNavController().navigate(action)
            }
            else -> {
                val action = OpenAssetSearchSelectionAction(locationId)
                fragment.findNavController().navigate(action)
            }
        }
    }
}
