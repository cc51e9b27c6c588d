/*
 * Builds the comments row as a plain TextView in code: full width, as tall as its text, with equal
 * padding on every side. bind attaches the current click listener to whichever view Epoxy hands
 * it, and unbind takes it off again.
 */
package app.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyModelWithView;
import com.obmevia.sightplanmobile.R;

/**
 * The task detail's "add comment" row (CommentsPresenter.addCommentRow): a text row whose click
 * goes to listener, which opens the task's comments.
 */
public final class AddCommentModel extends EpoxyModelWithView<TextView> {

    public View.OnClickListener listener;

    @Override
    public final TextView buildView(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Converts 16dp to pixels, so a screen density of 2.0 gives 32px of padding per side.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(R.string.comments);
        return textView;
    }

    @Override
    public final void bind(TextView view) {
        view.setOnClickListener(this.listener);
    }

    @Override
    public final void unbind(TextView view) {
        // Clearing the listener stops a recycled view from calling the previous model's listener.
        view.setOnClickListener(null);
    }
}
