package com.obmevia.sightplanlib.util.ui;

import androidx.recyclerview.widget.RecyclerView;

import pagecontroller.ListDataObserver;

/**
 * Posted by an {@link ExpandedListView}'s data observer after its adapter's items changed (code 0:
 * full change, 1: insertion, 2: removal). It lets the list animate to its new content height once
 * the item animations are over.
 */
public final class ExpandRunnable implements Runnable {
    public final ListDataObserver observer;
    public final int code;

    public ExpandRunnable(ListDataObserver observer, int code) {
        this.observer = observer;
        this.code = code;
    }

    @Override
    public final void run() {
        ExpandedListView listView = (ExpandedListView) observer.owner;
        // A new change allows a new height animation.
        listView.adapterChangePending = false;
        listView.animationStarted = false;
        RecyclerView.ItemAnimator itemAnimator = listView.getItemAnimator();
        if (itemAnimator != null) {
            // Calls back onAnimationsFinished at once when nothing runs, else when they end.
            itemAnimator.isRunning(listView);
        } else {
            listView.onAnimationsFinished();
        }
    }
}
