/*
 * Runs one adapter update on whatever thread posts it: action 0 hands the captured list to
 * showList, and any other value hands it to refreshList. The list is passed on as captured, with
 * no copy made here.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category;

import java.util.List;

public final class CategoryAdapterRunnable implements Runnable {
    public final int action;
    public final TaskEditCategoryListAdapter adapter;
    public final List list;

    public CategoryAdapterRunnable(TaskEditCategoryListAdapter taskEditCategoryListAdapter, List list, int i) {
        this.action = i;
        this.adapter = taskEditCategoryListAdapter;
        this.list = list;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.adapter.showList(this.list);
                return;
            default:
                this.adapter.refreshList(this.list);
                return;
        }
    }
}
