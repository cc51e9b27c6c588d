/*
 * Handles clicks on the duplicate-found dialog, with mode choosing the action: 0 confirms the
 * duplicate through the fragment's listener and closes the dialog; any other value opens the
 * existing asset's detail screen.
 */
package app.scan

import android.view.View
import com.obmevia.sightplanmobile.assets.ModalAssetDetailActivity
import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetDuplicateFoundFragment

internal class DuplicateFoundClickListener(
    private val fragment: AssetDuplicateFoundFragment,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // The listener is told before the dialog is dismissed.
                fragment.listener.onDuplicateConfirmed()
                fragment.dismiss()
            }
            else -> {
                // Ids are read before the context so an unset id fails first
                val assetId = fragment.assetId
                val locationId = fragment.locationId
                val intent = ModalAssetDetailActivity.createIntent(
                    fragment.requireContext(),
                    assetId,
                    locationId
                )
                // The detail screen is started before the host activity finishes, so the activity
                // is closed behind it.
                fragment.startActivity(intent)
                fragment.requireActivity().finish()
            }
        }
    }
}
