/*
 * One-shot layout listener that popViewStack adds to the restored recycler view, so popView runs
 * only after the swapped adapter and restored scroll are laid out.
 */
package com.obmevia.sightplanmobile.shared.filtering;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public final class PopLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final AbstractFilterFragment fragment;
    public final RecyclerView recyclerView;

    public PopLayoutListener(AbstractFilterFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onGlobalLayout() {

        // important so we don't land here multiple times
        this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Removal above is needed because global layout fires on every pass; otherwise each later
        // layout would pop again.
        fragment.popView();
    }
}
