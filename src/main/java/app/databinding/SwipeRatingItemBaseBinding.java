/*
 * Keeps the views of one swipeable list row for data binding. The constructor receives every view
 * already found in the inflated layout and stores it in a final field. The superclass then tracks
 * changes for the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daimajia.swipe.SwipeLayout;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

/**
 * Base of SwipeRatingItemBinding: the swipeable rating row's views, with the included rating
 * button layout as frameText (observed as local field 0).
 */
public abstract class SwipeRatingItemBaseBinding extends ViewDataBinding {
    /**
     * A nested binding rather than a view; the views of the included layout are reached through
     * its own fields.
     */
    public final FrameTextBinding frameText;
    public final FetchingDraweeView draweeView;
    public final TextView titleTextView;
    public final TextView subtitleTextView;
    public final TextView attachedTextView;
    public final ImageView imageView;
    public final ConstraintLayout contentContainer;
    public final SwipeLayout swipeLayout;
    public final View topDivider;
    public final View bottomDivider;
    public final FrameLayout actionsContainer;
    public final LinearLayout descContainer;

    public SwipeRatingItemBaseBinding(DataBindingComponent _bindingComponent, View _root,
            FrameTextBinding frameText, FetchingDraweeView draweeView, TextView titleTextView,
            TextView subtitleTextView, TextView attachedTextView, ImageView imageView,
            ConstraintLayout contentContainer, SwipeLayout swipeLayout, View topDivider,
            View bottomDivider, FrameLayout actionsContainer, LinearLayout descContainer) {
        // The count of 1 tells ViewDataBinding how many observable local fields to track, which
        // matches the single included binding.
        super((Object) _bindingComponent, _root, 1);
        // Each field is final, so a view reference set here stays the same for the whole life of
        // the binding.
        this.frameText = frameText;
        this.draweeView = draweeView;
        this.titleTextView = titleTextView;
        this.subtitleTextView = subtitleTextView;
        this.attachedTextView = attachedTextView;
        this.imageView = imageView;
        this.contentContainer = contentContainer;
        this.swipeLayout = swipeLayout;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.actionsContainer = actionsContainer;
        this.descContainer = descContainer;
    }
}
