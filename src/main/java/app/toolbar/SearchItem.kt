/*
 * Describes the toolbar's search action: its menu group, label and hint, listeners, and a query to
 * restore.
 */
package app.toolbar

import android.view.MenuItem
import android.widget.SearchView

data class SearchItem(
    val groupId: Int,
    val searchItemName: String,
    val searchListener: SearchView.OnQueryTextListener?,
    val onActionExpandListener: MenuItem.OnActionExpandListener?,
    val savedQuery: String?,
)
