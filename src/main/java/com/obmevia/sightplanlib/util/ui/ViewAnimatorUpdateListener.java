package com.obmevia.sightplanlib.util.ui;

import android.animation.ValueAnimator;

/**
 * Applies an {@link ExpandedListView}'s height animation: each animated value becomes the list's
 * measured height, and the list is laid out again. The kind only tells the builders apart.
 */
public final class ViewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExpandedListView listView;
    public final int kind;

    public ViewAnimatorUpdateListener(ExpandedListView listView, int kind) {
        this.listView = listView;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The list answers later measure passes with this cached height.
        listView.measuredHeight = (Integer) animation.getAnimatedValue();
        listView.requestLayout();
    }
}
