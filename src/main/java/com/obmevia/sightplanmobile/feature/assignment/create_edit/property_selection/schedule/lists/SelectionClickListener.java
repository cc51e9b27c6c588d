package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.lists;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * The same callback goes to whichever handler kind picks. Kinds 0 and 1 use the single-selection
 * holder's handlers, and any other value uses the sub-navigation handler.
 */
public final class SelectionClickListener implements View.OnClickListener {
    public final Function1 callback;
    public final int kind;

    public SelectionClickListener(Function1 function1, int i) {
        this.kind = i;
        this.callback = function1;
    }

    // kind selects which handler receives the click
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                TaskCreateEditSingleSelectionViewHolder.handleSelectionClick(this.callback, view);
                return;
            case 1:
                TaskCreateEditSingleSelectionViewHolder.handleAlternateSelectionClick(this.callback, view);
                return;
            default:
                TaskCreateEditSubNavViewHolder.handleNavigationClick(this.callback, view);
                return;
        }
    }
}
