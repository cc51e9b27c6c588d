/*
 * Runs the condition section's clear and select-all menu actions. Mode 0 empties the conditions in
 * the owner's settings, and any other mode clears them and then re-adds every entry of
 * owner.conditions, so DEFAULT stays unselected. Both paths call mutate() before the adapter
 * redraws every row.
 */
package app.packagefilter.resident

import android.view.MenuItem

import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings

class PackageConditionMenuListener(val owner: PackageConditionFilter, val mode: Int) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (mode) {
            0 -> {
                (owner.filterSettings as PackageFilterSettings).clearConditions()
                (owner.filterSettings as PackageFilterSettings).mutate()
                owner.filterAdapterWeakReference.get()?.notifyDataSetChanged()
            }
            else -> {
                (owner.filterSettings as PackageFilterSettings).clearConditions()
                owner.conditions.forEach { condition ->
                    (owner.filterSettings as PackageFilterSettings).addCondition(condition)
                }
                (owner.filterSettings as PackageFilterSettings).mutate()
                owner.filterAdapterWeakReference.get()?.notifyDataSetChanged()
            }
        }
        // Returning false leaves the click unconsumed for other menu handlers.
        return false
    }
}
