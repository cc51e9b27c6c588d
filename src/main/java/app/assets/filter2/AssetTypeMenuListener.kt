/*
 * Handles the deselect-all and select-all menu items of an asset type category by editing the
 * types collection of the category's AssetListFilterSettings. Mode 0 removes types, and any other
 * mode adds them. With no parentAssetId, the listener works on the whole selection; otherwise it
 * works only on the category's sortedTypes. Each branch then calls mutate() on the settings and
 * refreshes the filter adapter if it is still alive.
 */
package app.assets.filter2

import android.view.MenuItem

class AssetTypeMenuListener(val owner: AssetTypeCategory, val mode : Int) :
    MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when(mode) {
            0 -> {
                val parentFilterSettings = owner.filterSettings as AssetListFilterSettings
                val parentType = owner.parentAssetId
                val sortedTypes = owner.sortedTypes
                if (
                    parentType == null
                ) {
                    // At the root, deselecting clears every selected type.
                    parentFilterSettings.types.clear()
                }
                else { //remove all items from the filter list
                    // Below the root, each listed child type is removed and then the parent id
                    // itself, so selections outside this branch stay untouched.
                    for(t in sortedTypes)
                    {
                        parentFilterSettings.types.remove(t.id)
                    }
                    val removed = sortedTypes.size

                    parentFilterSettings.types.remove(parentType)
                }

                // The settings are marked changed, and the weakly held adapter is redrawn only if
                // it has not been collected.
                parentFilterSettings.mutate()
                val filterAdapter =
                    owner.filterAdapterWeakReference.get()
                if (filterAdapter != null) {
                    filterAdapter.notifyDataSetChanged()
                }
            }
            else -> {
                val parentFilterSettings = owner.filterSettings as AssetListFilterSettings
                val parentType = owner.parentAssetId
                val sortedTypes = owner.sortedTypes
                if (parentType == null) { //add all asset types
                    // Selecting at the root replaces the whole selection: it is cleared, then the
                    // ids that collectLeafIds returns for each top-level type are added.
                    parentFilterSettings.types.clear()
                    for(t in sortedTypes)
                    {
                        //get all leaf children of this type
                        val allLeaves = owner.collectLeafIds(t.id)
                        parentFilterSettings.types.addAll(allLeaves)
                        val added =  parentFilterSettings.types.size
                    }
                } else {
                    for(t in sortedTypes)
                    {
                        // hasType skips ids that are already selected, so none is added twice; the
                        // parent id itself is not added in this branch.
                        if(!parentFilterSettings.hasType(t.id)) { //add this id to the list
                            parentFilterSettings.types.add(t.id)
                        }
                    }
                }
                parentFilterSettings.mutate()
                val filterAdapter =
                    owner.filterAdapterWeakReference.get()
                if (filterAdapter != null) {
                    filterAdapter.notifyDataSetChanged()
                }
            }
        }
        // Returning false leaves the click unconsumed, so the menu's other click handling still
        // runs.
        return false
    }
}
