package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.lists;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * The View.OnClickListener wrapper of a Kotlin (View) -> Unit click handler: kinds 0 and 1 the
 * single-selection holder's root and radio (setSelectionClickListeners), any other value the
 * sub-navigation holder's root (setClickListenerOnRoot). Every kind passes the view to the same
 * callback.
 */
public final class SelectionClickListener implements View.OnClickListener {
    public final Function1 callback;
    public final int kind;

    public SelectionClickListener(Function1 function1, int i) {
        this.kind = i;
        this.callback = function1;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.callback.invoke(view);
    }
}
