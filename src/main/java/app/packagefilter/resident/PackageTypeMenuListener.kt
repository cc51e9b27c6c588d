/*
 * Clears or fills the owner category's package-type selection in one step, then marks the settings
 * as changed and redraws every row.
 */
package app.packagefilter.resident

import android.view.MenuItem
import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings

/**
 * Select or deselect all package types.
 * Mode 0 clears the selection, any other mode selects every package type.
 */
class PackageTypeMenuListener(val owner: PackageTypeFilterCategory, val mode: Int) : MenuItem.OnMenuItemClickListener {
    private val DESELECT = 0

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (mode) {
            DESELECT -> {
                (owner.filterSettings as PackageFilterSettings).clearPackageType()
                (owner.filterSettings as PackageFilterSettings).mutate()

                // A full refresh is needed because any row's checkbox may have changed.
                owner.filterAdapterWeakReference.get()?.notifyDataSetChanged()
            }
            else -> {
                (owner.filterSettings as PackageFilterSettings).clearPackageType()
                // Clearing first leaves exactly the owner's subTypes selected.
                for (item in owner.subTypes) {
                    (owner.filterSettings as PackageFilterSettings).addPackageType(item)
                }

                (owner.filterSettings as PackageFilterSettings).mutate()

                owner.filterAdapterWeakReference.get()?.notifyDataSetChanged()
            }
        }
        // Returning false leaves the click unconsumed, so the menu's normal handling still runs.
        return false
    }
}
