/*
 * Handles menu clicks on the asset edit screen. Modes 0 and 1 navigate to the ASSETS capture
 * origin, and any other mode finishes the current photo in the photo fragment. The click is always
 * reported as handled.
 */
package app.asset

import android.view.MenuItem
import androidx.navigation.fragment.NavHostFragment
import app.navigation2.CaptureNavigationOrigin
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.EditAssetActivity
import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetPhotoFragment

class EditAssetMenuItemListener(
    private val activity: EditAssetActivity,
    private val mode: Int,
) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (mode) {
            0 -> activity.onDestinationSelected(CaptureNavigationOrigin.ASSETS)
            1 -> activity.onDestinationSelected(CaptureNavigationOrigin.ASSETS)
            else -> {
                // Requires the nav host fragment to exist and its first child fragment to be an
                // AssetPhotoFragment. Otherwise the cast or the index lookup throws.
                val navHostFragment = activity.supportFragmentManager
                    .findFragmentById(R.id.nav_host_asset_edit_fragment) as NavHostFragment
                (navHostFragment.childFragmentManager.fragments[0] as AssetPhotoFragment).processFinalPhoto()
            }
        }
        // Returning true consumes the click, so no further menu handling runs.
        return true
    }
}
