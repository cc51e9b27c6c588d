/*
 * One-shot layout listener added by moveForwardWithConfiguredAdapter that calls pushNewView once
 * the new adapter on the top recycler view is laid out.
 */
package com.obmevia.sightplanmobile.shared.filtering;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public final class PushLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final AbstractFilterFragment fragment;

    public PushLayoutListener(AbstractFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        // important so we don't land here multiple times
        ((RecyclerView) fragment.recyclerViewStack.peek()).getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // The listener was first removed from the top recycler view, the same one it was added to.
        fragment.pushNewView();
    }
}
