package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category;

/**
 * Action 0 loads data; any other value reloads it. The thread it runs on is decided by whoever
 * posts it.
 */
public final class ListLoaderRunnable implements Runnable {
    public final int action;
    public final TaskEditCategoryListAdapter.ListLoader loader;

    public ListLoaderRunnable(TaskEditCategoryListAdapter.ListLoader listLoader, int i) {
        this.action = i;
        this.loader = listLoader;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                TaskEditCategoryListAdapter.ListLoader.loadData(this.loader);
                return;
            default:
                TaskEditCategoryListAdapter.ListLoader.reloadData(this.loader);
                return;
        }
    }
}
