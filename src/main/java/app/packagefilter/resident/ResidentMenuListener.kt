package app.packagefilter.resident

import android.view.MenuItem
import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings
import app.filtering.UserModel

/**
 * Select or deselect all residents.
 * Mode 0 clears the selection, any other mode selects every listed resident.
 */
class ResidentMenuListener(val owner: PackageFilterResidentSection, val mode: Int) : MenuItem.OnMenuItemClickListener {
    private val DESELECT = 0

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (mode) {
            DESELECT -> {
                (owner.filterSettings as PackageFilterSettings).clearResidentIds()
                (owner.filterSettings as PackageFilterSettings).mutate()

                owner.filterAdapterWeakReference.get()?.notifyDataSetChanged()
            }
            else -> {
                (owner.filterSettings as PackageFilterSettings).clearResidentIds()
                // Every entry in mResidentItems must be a UserModel; any other type throws
                // ClassCastException here. Clearing first leaves only the listed residents
                // selected.
                for (mapState in owner.mResidentItems) {
                    val userModel = mapState as UserModel
                    (owner.filterSettings as PackageFilterSettings).addResidentId(userModel.userId)
                }

                (owner.filterSettings as PackageFilterSettings).mutate()

                owner.filterAdapterWeakReference.get()?.notifyDataSetChanged()
            }
        }
        // Returning false leaves the click unconsumed for the menu's normal handling.
        return false
    }
}
