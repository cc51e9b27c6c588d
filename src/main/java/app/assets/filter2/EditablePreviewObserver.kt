/*
 * Edits the owner's selectedStatusIds in place according to mode and the owner's screen state,
 * then calls mutate and refreshes the whole adapter.
 */
package app.assets.filter2

import android.view.MenuItem
import com.obmevia.sightplanlib.model.asset.AssetStatus

/**
 * Menu item listener for a status category. Mode 0 removes the category's statuses from the filter settings;
 * any other mode adds them and selects the matching asset status.
 */
class EditablePreviewObserver(val owner: StatusFilterCategory, val mode: Int) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (mode) {
            // Only the active and inactive status screens change anything; other states still fall
            // through to mutate and the refresh.
            0 -> when (owner.state) {
                FilterScreenType.ACTIVE_STATUSES -> {
                    (owner.filterSettings as AssetListFilterSettings).selectedStatusIds.removeAll(owner.tagIds)
                }
                FilterScreenType.INACTIVE_STATUSES -> {
                    (owner.filterSettings as AssetListFilterSettings).selectedStatusIds.removeAll(owner.tagIds)
                }
                else -> {}
            }
            else -> when (owner.state) {
                // Removing the ids before adding them back leaves each id present once, even if
                // the collection allows duplicates.
                FilterScreenType.ACTIVE_STATUSES -> {
                    (owner.filterSettings as AssetListFilterSettings).selectedStatusIds.removeAll(owner.tagIds)
                    (owner.filterSettings as AssetListFilterSettings).selectedStatusIds.addAll(owner.tagIds)
                    (owner.filterSettings as AssetListFilterSettings).addStatus(AssetStatus.ACTIVE)
                }
                FilterScreenType.INACTIVE_STATUSES -> {
                    (owner.filterSettings as AssetListFilterSettings).selectedStatusIds.removeAll(owner.tagIds)
                    (owner.filterSettings as AssetListFilterSettings).selectedStatusIds.addAll(owner.tagIds)
                    (owner.filterSettings as AssetListFilterSettings).addStatus(AssetStatus.INACTIVE)
                }
                else -> {}
            }
        }

        (owner.filterSettings as AssetListFilterSettings).mutate()
        // The !! throws if the owner's adapter reference has been cleared.
        owner.filterAdapterWeakReference.get()!!.notifyDataSetChanged()
        // Returning false leaves the click unconsumed, so the menu's own handling still runs.
        return false
    }
}
