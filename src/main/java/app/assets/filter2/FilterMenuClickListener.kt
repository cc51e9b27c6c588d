/*
 * Menu click handler that calls `refreshFilterState` on the fragment for every `mode` value and
 * returns true to mark the click handled.
 */
package app.assets.filter2

import android.view.MenuItem

class FilterMenuClickListener(private val frag: FilterTabsFragment, private val mode: Int) :
    MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {

        when (mode) {
            0 -> frag.refreshFilterState()
            else -> frag.refreshFilterState()
        }

        return true
    }

}
