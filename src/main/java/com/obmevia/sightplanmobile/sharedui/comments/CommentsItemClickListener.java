/*
 * Click handler that forwards a tap on a CommentsItemView to the interaction listener that view
 * holds weakly.
 */
package com.obmevia.sightplanmobile.sharedui.comments;

import android.view.View;

public final class CommentsItemClickListener implements View.OnClickListener {

    public final CommentsItemView itemView;

    public CommentsItemClickListener(CommentsItemView view) {
        this.itemView = view;
    }

    @Override
    public final void onClick(View v) {
        CommentsItemView view = this.itemView;
        // The reference is null until setCommentInteractionListener runs, and its target may have
        // been collected; the tap is ignored in either case.
        if (view.commentInteractionListener != null && view.commentInteractionListener.get() != null) {
            view.commentInteractionListener.get().onCommentClicked();
        }
    }
}
