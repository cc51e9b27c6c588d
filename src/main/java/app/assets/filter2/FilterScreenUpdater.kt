/*
 * Runnable that applies one toolbar or result update to a `FilterTabsFragment`, chosen by `mode`.
 * Mode 0 disables the first menu item. Mode 1 reports the settings to `filterUpdateListener` and
 * then finishes the activity. Mode 2 shows the filter button only while settings differ from their
 * origin. Any other mode enables the current page's menu item or resets it, depending on
 * `isNotDefault`.
 */
package app.assets.filter2

import android.view.View

class FilterScreenUpdater(private val frag: FilterTabsFragment, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                frag.toolbar.menu.getItem(0)?.let {
                    it.isEnabled = false
                }
            }
            1 -> {
                // The listener receives the settings before `finish` is called, so it runs while
                // the activity is still alive.
                frag.filterUpdateListener.onFilterSettingsUpdated(frag.requireFilterSettings())
                frag.requireActivity().finish()
            }
            2 -> {
                val mutatedFromOrigin = frag.requireFilterSettings().isMutatedFromOrigin()
                when (mutatedFromOrigin) {
                    true -> {
                        frag.filterButton.visibility = View.VISIBLE
                    }
                    false -> {
                        frag.filterButton.visibility = View.GONE
                    }
                }
            }
            else -> {
                if (frag.requireFilterSettings().isNotDefault())
                    frag.enableMenuItemForCurrentPage()
                else
                    frag.resetToolbarMenuItem()
            }
        }
    }

}
