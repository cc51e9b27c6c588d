/*
 * Handles menu taps for the asset creation activity, choosing the behaviour by kind. Kinds 0 and 1
 * both select the assets destination, and any other kind finalizes the photo on the current photo
 * screen.
 */
package app.asset

import android.view.MenuItem
import androidx.navigation.fragment.NavHostFragment
import app.navigation2.CaptureNavigationOrigin
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.CreateAssetActivity
import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetPhotoFragment

internal class AssetMenuItemListener(
    private val activity: CreateAssetActivity,
    private val kind: Int
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            0 -> activity.onDestinationSelected(CaptureNavigationOrigin.ASSETS)
            1 -> activity.onDestinationSelected(CaptureNavigationOrigin.ASSETS)
            else -> {
                val navHost = activity.supportFragmentManager.findFragmentById(R.id.create_asset_nav_host_fragment) as NavHostFragment
                // Assumes the nav host's first child fragment is the photo fragment: the cast
                // throws otherwise, and fragments[0] throws on an empty list.
                val fragment = navHost.childFragmentManager.fragments[0] as AssetPhotoFragment
                fragment.processFinalPhoto()
            }
        }
        // Always reports the tap as consumed.
        return true
    }
}
