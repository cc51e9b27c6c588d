/*
 * Handles a menu item for the workspace filter by clearing the workspace selection in
 * TaskFilterSettings for action 0, or by replacing it with the id of every item in categoryItems
 * otherwise. It then calls mutate and refreshes the whole adapter. Returning false leaves the
 * click unconsumed.
 */
package taskfilter2;

import android.view.MenuItem;

import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings;


public final class WorkspaceMenuClickListener implements MenuItem.OnMenuItemClickListener {
    // 0 clears the workspace selection, any other value selects every workspace
    public final int action;
    public final WorkspaceFilterSection category;

    public WorkspaceMenuClickListener(WorkspaceFilterSection category, int action) {
        this.action = action;
        this.category = category;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.action) {
            case 0:
                {
                    WorkspaceFilterSection section = this.category;
                    ((TaskFilterSettings) section.filterSettings).clearWorkspaces();
                    ((TaskFilterSettings) section.filterSettings).mutate();
                    section.filterAdapterWeakReference.get().notifyDataSetChanged();
                    return false;
                }
            default:
                {
                    // The selection is cleared before refilling, so only the ids from
                    // categoryItems remain afterwards.
                    WorkspaceFilterSection section = this.category;
                    ((TaskFilterSettings) section.filterSettings).clearWorkspaces();
                    // Each item's workspace id is added, which lets the selection size reach
                    // categoryItems.size(), the test WorkspaceStateRunnable uses for the
                    // all-selected state.
                    for (WorkspaceItem workspace : section.categoryItems) {
                        String workspaceId = workspace.getWorkspaceId();
                        ((TaskFilterSettings) section.filterSettings).addWorkspace(workspaceId);
                    }
                    ((TaskFilterSettings) section.filterSettings).mutate();
                    section.filterAdapterWeakReference.get().notifyDataSetChanged();
                    return false;
                }
        }
    }
}
