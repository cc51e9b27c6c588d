/*
 * Menu click handler that calls resetFilters on the owner for every actionId and returns true, so
 * the click counts as handled.
 */
package app.dispatch

import android.view.MenuItem

/**
 * Menu click listener that resets the owner's filters
 */
class FilterMenuClickListener(val owner: TaskFilterFragment, val actionId: Int) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {

        when (actionId) {
            0 -> { owner.resetFilters() }
            else -> {
                owner.resetFilters()

            }
        }

       return true
    }
}
