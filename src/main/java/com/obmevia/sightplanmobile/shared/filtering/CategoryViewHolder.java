/*
 * Holds the views of one filter row and styles them once when the holder is created. It tints the
 * indeterminate progress bar, sets the border stroke colour, and attaches a single click listener
 * to both the header and the border layout. That listener passes clicks on to the category that
 * owns the row. The mutable fields (state, title, boundPosition, adapterReference) are reset by
 * FilterAdapter before every bind and then filled in by the owning category. A bitmask in flags
 * carries per-row markers.
 */
package com.obmevia.sightplanmobile.shared.filtering;

import com.facebook.drawee.drawable.ScalingUtils;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.status.DebouncedClickListener2;

import com.obmevia.sightplanlib.util.ui.DrawnBorderLinearLayout;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;

import java.lang.ref.WeakReference;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * Bitmask of row markers, read with hasFlag and extended with addFlag; nothing shown here
     * clears bits once they are set.
     */
    public int flags;

    /**
     * FilterAdapter.restoreDefaultViewTypeState resets this field and the next three to null, "",
     * -1 and a fresh adapter reference before each bind, so a category sees no values left over
     * from the row this holder showed before.
     */
    public Enum state;
    public String title;
    public int boundPosition;
    public WeakReference adapterReference;
    public final LinearLayout categoryContainer;
    public final RelativeLayout headerLayout;
    public final ProgressBar progressBar;
    public final com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView largeIconView;
    public final TextView titleView;
    public final ImageView arrowView;
    public final TextView subtitleView;
    /**
     * Applied as the large icon's scale type on every reset, so each bind starts from
     * CENTER_INSIDE before a category changes it.
     */
    public final ScalingUtils.ScaleType placeholderState;
    public final FetchingDraweeView iconView;// Icon
    public final DrawnBorderLinearLayout borderLayout;
    public final View topSeparator;
    public final View bottomSeparator;
    public final View dividerView;
    /**
     * A single fully transparent drawable shared by every holder; the reset uses it as the image
     * of both drawee views, blanking any icon from an earlier bind.
     */
    public static final ColorDrawable TRANSPARENT = new ColorDrawable(0x00000000);

    public CategoryViewHolder(final View itemView) {
        super(itemView);
        this.categoryContainer = itemView.findViewById(R.id.category_container);
        this.headerLayout = itemView.findViewById(R.id.header_layout_id);
        final ProgressBar progressBar_ = itemView.findViewById(R.id.header_progress_bar);
        progressBar_.setIndeterminate(true);
        // mutate() gives this bar its own drawable state, so the tint does not spread to other
        // progress bars inflated from the same resource.
        Drawable d_ = DrawableCompat.wrap(progressBar_.getIndeterminateDrawable().mutate());
        DrawableCompat.setTint(d_, itemView.getContext().getResources().getColor(R.color.primary_blue));
        progressBar_.setIndeterminateDrawable(d_);
        progressBar = progressBar_;

        largeIconView = (FetchingDraweeView) itemView.findViewById(R.id.large_icon_view);
        titleView = itemView.findViewById(R.id.title_view);
        arrowView = itemView.findViewById(R.id.arrow_view);
        subtitleView = itemView.findViewById(R.id.subtitle_view);
        iconView = itemView.findViewById(R.id.icon_view);
        borderLayout = itemView.findViewById(R.id.border_layout_id);
        borderLayout.setStrokeColor(itemView.getContext().getResources().getColor(R.color.transparent_gray_1));
        topSeparator = itemView.findViewById(R.id.top_line);
        bottomSeparator = itemView.findViewById(R.id.bottom_line_id);
        dividerView = itemView.findViewById(R.id.divider_view_id);

        this.placeholderState = ScalingUtils.ScaleType.CENTER_INSIDE;

        // attach handlers
        DebouncedClickListener2 listener = new HolderClickListener(
                this, new WeakReference(this));
        // The same listener instance is attached to both views below, so the header and the border
        // layout share one debounce setting.
        listener.minIntervalMs = 100L;
        this.headerLayout.setOnClickListener(listener);
        this.borderLayout.setOnClickListener(listener);
    }

    /**
     * True only when every bit of flagType is set. For example, with flags = 0b101, hasFlag(0b100)
     * is true and hasFlag(0b110) is false; hasFlag(0) is always true.
     */
    public boolean hasFlag(final int flagType) {
        return (this.flags & flagType) == flagType;
    }
    public void addFlag(int x) { this.flags |= x; }
}
