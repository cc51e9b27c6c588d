/*
 * Menu click listener that returns false for every index, so it never reports a click as handled.
 */
package app.assets.filter2

import android.view.MenuItem

class EmptyMenuItemListener(private val index: Int) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (index) {
            0 -> return false
            1 -> return false
            2 -> return false
            3 -> return false
            4 -> return false
        }
        return false
    }
}
