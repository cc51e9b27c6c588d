/*
 * Runs one of two jobs for a WorkspaceFilterSection, chosen by action. It either refreshes the
 * right-hand menu item from how many workspaces are selected, or sets the toolbar title and then
 * runs the section's changeRunnable.
 */
package taskfilter2;

import app.filtering.ScreenStateA;
import app.filtering.ScreenStateF;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings;

public final class WorkspaceStateRunnable implements Runnable {
    // 0 updates the right menu item, any other value sets the toolbar title
    public final int action;
    public final WorkspaceFilterSection category;

    public WorkspaceStateRunnable(WorkspaceFilterSection category, int action) {
        this.action = action;
        this.category = category;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                {
                    WorkspaceFilterSection section = this.category;
                    // All workspaces count as selected when the selection size equals the size of
                    // categoryItems. For example, 4 of 4 passes ScreenStateA with filterRunnable,
                    // while 3 of 4 passes ScreenStateF with clearRunnable.
                    if (((TaskFilterSettings) section.filterSettings).getWorkspaces().size() == section.categoryItems.size()) {
                        section.onRightMenuItemChanged(new ScreenStateA(), section.filterRunnable);
                    } else {
                        section.onRightMenuItemChanged(new ScreenStateF(), section.clearRunnable);
                    }
                    return;
                }
            default:
                {
                    WorkspaceFilterSection section = this.category;
                    // The title is set before changeRunnable runs.
                    section.onToolbarTitleChanged(R.string.workspace_state_runnable_on_toolbar_title_changed);
                    section.changeRunnable.run();
                    return;
                }
        }
    }
}
