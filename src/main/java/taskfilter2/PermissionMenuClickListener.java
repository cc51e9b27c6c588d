/*
 * Handles a menu item by emptying the entry permission collection in TaskFilterSettings for action
 * 0, or by refilling it with every permission the category lists for any other action. It then
 * calls mutate and refreshes the whole adapter.
 */
package taskfilter2;

import android.view.MenuItem;

import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings;

public final class PermissionMenuClickListener implements MenuItem.OnMenuItemClickListener {
    // 0 clears the entry permissions, any other value selects all of them
    public final int action;
    public final EntryPermissionCategory category;

    public PermissionMenuClickListener(EntryPermissionCategory category, int action) {
        this.action = action;
        this.category = category;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.action) {
            case 0:
                {
                    EntryPermissionCategory section = this.category;
                    ((TaskFilterSettings) section.filterSettings).getEntryPermissions().clear();
                    ((TaskFilterSettings) section.filterSettings).mutate();
                    section.filterAdapterWeakReference.get().notifyDataSetChanged();
                    // Returning false leaves the menu click unconsumed.
                    return false;
                }
            default:
                {
                    // The collection is cleared before addAll, so select-all ends with exactly the
                    // category's permissions and keeps no earlier entries.
                    EntryPermissionCategory section = this.category;
                    ((TaskFilterSettings) section.filterSettings).getEntryPermissions().clear();
                    ((TaskFilterSettings) section.filterSettings).getEntryPermissions().addAll(section.permissions);
                    ((TaskFilterSettings) section.filterSettings).mutate();
                    section.filterAdapterWeakReference.get().notifyDataSetChanged();
                    return false;
                }
        }
    }
}
