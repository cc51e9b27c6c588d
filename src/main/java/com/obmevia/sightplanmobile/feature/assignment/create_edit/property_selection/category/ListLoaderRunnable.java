package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category;

/**
 * The loader's two runnables: action 0 loads the list (its beginWork post); any other value tells
 * the listener the loading row can go (removeLoader's post). The thread it runs on is decided by
 * whoever posts it.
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
                this.loader.loadList();
                return;
            default:
                this.loader.onLoaderRemoved();
                return;
        }
    }
}
