/*
 * Menu item listener that navigates up through the fragment's navDelegate, whichever index it was
 * built with. It returns true so the click counts as consumed.
 */
package app.navigation

import android.view.MenuItem
import com.obmevia.sightplanmobile.packages.scan.fragments.PackageScanFragment

class PackageScanMenuClickListener(
    val fragment: PackageScanFragment,
    val index: Int
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean =
        when (index) {
            0 -> {
                PackageScanFragment.DEFAULT_INDEX
                fragment.navDelegate.navigateUp()
                true
            }
            else -> {
                PackageScanFragment.DEFAULT_INDEX
                fragment.navDelegate.navigateUp()
                true
            }
        }
}
