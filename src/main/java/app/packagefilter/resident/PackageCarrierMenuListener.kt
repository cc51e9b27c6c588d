/*
 * Handles the carrier section's two menu actions on the owner's PackageFilterSettings. Mode 0
 * clears every carrier, and any other mode clears them and then adds every entry in
 * owner.carriers. Both paths call mutate() and then redraw the whole list through the owner's weak
 * adapter reference.
 */
package app.packagefilter.resident

import android.view.MenuItem

import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings

class PackageCarrierMenuListener(val owner: PackageCarrierFilter, val mode: Int) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (mode) {
            0 -> {
                (owner.filterSettings as PackageFilterSettings).clearCarrier()
                (owner.filterSettings as PackageFilterSettings).mutate()
                owner.filterAdapterWeakReference.get()?.notifyDataSetChanged()
                // Returning false leaves the click unconsumed, so other menu handlers still
                // receive it.
                return false
            }
            else -> {
                (owner.filterSettings as PackageFilterSettings).clearCarrier()
                // Adds from owner.carriers, so NOT_SPECIFIED, which is left out of that list, is
                // never selected by this action.
                owner.carriers.forEach { carrier ->
                    (owner.filterSettings as PackageFilterSettings).addCarrier(carrier)
                }
                (owner.filterSettings as PackageFilterSettings).mutate()
                owner.filterAdapterWeakReference.get()?.notifyDataSetChanged()
                return false
            }
        }
    }
}
