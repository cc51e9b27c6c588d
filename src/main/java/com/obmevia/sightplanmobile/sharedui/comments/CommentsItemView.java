/*
 * Comment row that inflates comments_item_layout into itself when constructed, except in the
 * layout editor, and makes a CommentsItemClickListener its own click handler. Taps reach an
 * OnCommentInteractionListener held only through a WeakReference, so the row never keeps that
 * listener alive. The caller must hold it strongly elsewhere, or taps are silently dropped once it
 * is collected.
 */
package com.obmevia.sightplanmobile.sharedui.comments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;

import java.lang.ref.WeakReference;

public class CommentsItemView extends RelativeLayout {

    /**
     * Null until setCommentInteractionListener is called.
     */
    public WeakReference<OnCommentInteractionListener> commentInteractionListener;

    public CommentsItemView(Context context) {
        super(context);
        if (!isInEditMode()) {
            inflateItemLayout();
        }
    }

    public CommentsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            inflateItemLayout();
        }
    }

    public CommentsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            inflateItemLayout();
        }
    }

    public final void inflateItemLayout() {
        // Passing this as the root attaches the layout's children directly to this view.
        ViewGroup rootView = (ViewGroup) View.inflate(getContext(), R.layout.comments_item_layout, this);
        FetchingDraweeView userProfileView = rootView.findViewById(R.id.userProfileView);
        TextView userNameView = rootView.findViewById(R.id.userNameView);
        SimpleDraweeView residentView = rootView.findViewById(R.id.residentView);
        TextView dateView = rootView.findViewById(R.id.dateView);
        TextView messageView = rootView.findViewById(R.id.messageView);

        setOnClickListener(new CommentsItemClickListener(this));
    }

    public void setCommentInteractionListener(OnCommentInteractionListener commentInteractionListener) {
        // Each call replaces the previous reference; passing null leaves a reference whose get()
        // returns null, so taps are then ignored.
        this.commentInteractionListener = new WeakReference<>(commentInteractionListener);
    }

    public void setIsTaskDetail(boolean taskDetail) { }

    public interface OnCommentInteractionListener {
        void onCommentClicked();
    }
}
