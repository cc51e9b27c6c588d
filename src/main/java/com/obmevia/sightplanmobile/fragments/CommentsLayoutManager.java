package com.obmevia.sightplanmobile.fragments;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that keeps the comment list following the newest comment.
 */
public final class CommentsLayoutManager extends LinearLayoutManager {

    public final CommentsView commentsView;

    public CommentsLayoutManager(final CommentsView commentsView, final Context context) {

        super(context);
        this.commentsView = commentsView;
    }

    // Called whenever comments are added to the list.
    @Override
    public final void onItemsAdded(final RecyclerView recyclerView, final int positionStart, final int itemCount) {

        super.onItemsAdded(recyclerView, positionStart, itemCount);
        final int newCommentCount = this.commentsView.adapter.getItemCount();

        // The first time, always jump to the latest comment; afterwards only follow new comments when near the end.
        if (this.commentsView.commentsEnabled) {
            // This condition allows the user to see the same old comments as long as he is not watching the latest comment.
            if (this.findLastVisibleItemPosition() >= newCommentCount - 2) {
                this.scrollToPosition(newCommentCount - 1);
            }
        }
        else {
            this.scrollToPosition(newCommentCount - 1);
            // commentsEnabled doubles as a first-load flag. After this, later additions go through
            // the near-end check.
            this.commentsView.commentsEnabled = true;
        }
    }
}
