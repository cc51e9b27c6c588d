/*
 * Filter-list section with three resident-rating toggles (good, bad, none), each checked according
 * to a flag on the TaskFilterSettings. bindCategoryItem maps an adapter position to one of the
 * three rows and styles its icon, checkbox and title from the matching flag. categoryItemSelected
 * flips that flag, calls mutate and redraws the tapped row. configureAfterInit must run before the
 * listeners and refresh runnable exist: it creates them, registers the runnable with the settings
 * and the adapter's change list, and runs it once straight away.
 */
package taskfilter2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.query.DeferredActionRunnable;

import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings;
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder;
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory;

public final class ResidentRatingSection extends FilterCategory {

    /**
     * Rows at rangeStart + 0, 1 and 2 map to TYPE_GOOD, TYPE_BAD and TYPE_NONE.
     */
    private static final int ITEM_COUNT = 3;
    private static final int TYPE_GOOD = 0;
    private static final int TYPE_BAD = 1;
    private static final int TYPE_NONE = 2;

    /**
     * Null until configureAfterInit: the clear listener uses mode 0 to turn all three rating flags
     * off, and the select listener uses mode 1 to turn them all on.
     */
    @Nullable public ResidentRatingToggleListener clearRatingsListener;
    @Nullable public ResidentRatingToggleListener selectRatingsListener;
    /**
     * Created in configureAfterInit, run once there, and held by both the filter settings and the
     * adapter's changeRunnables.
     */
    @Nullable public DeferredActionRunnable refreshRunnable;

    // Colors
    public int goodColor;
    /**
     * With goodColor above, this tints the checkbox and title only while that row's flag is on;
     * rows that are off use FilterCategory.NORMAL_COLOR.
     */
    public int badColor;

    // Drawables
    public Drawable selectedGoodIcon;
    /**
     * The unselected good and bad icons are retinted to NORMAL_COLOR on the drawable itself each
     * time an unselected row is bound.
     */
    public Drawable unselectedGoodIcon;
    public Drawable selectedBadIcon;
    public Drawable unselectedBadIcon;
    public Drawable selectedNoneIcon;

    /**
     * Title text for the good, bad and none rows in that order.
     */
    public String goodLabel;
    public String badLabel;
    public String noneLabel;

    /**
     * No custom views or headers are supplied; every row is filled through bindCategoryItem on a
     * CategoryViewHolder.
     */
    @Override
    public View viewForPosition(int position) {
        return null;
    }

    @Override
    public boolean hasHeaderForPosition(int position) {
        return false;
    }

    @Override
    public View headerViewForPosition(int position) {
        return null;
    }

    /**
     * All three rows share view type 0.
     */
    @Override
    public int getViewTypeForPosition(int position) {
        return 0;
    }

    @Override
    public int itemsInCategory() {
        return ITEM_COUNT;
    }

    @Override
    public void bindCategoryItem(RecyclerView.ViewHolder holder, int position) {

        final CategoryViewHolder vh = (CategoryViewHolder)holder;
        // Index within this section, e.g. rangeStart 5 and position 7 give 2, the none row.
        final int adjustedPosition = position - rangeStart;

        final Context context = vh.itemView.getContext();
        final Resources resources = context.getResources();

        // Visibility is set on every bind because a reused holder may arrive with the icon or
        // checkbox hidden by an earlier binding.
        bindSeparators(vh, position);
        vh.largeIconView.setVisibility(View.VISIBLE);
        vh.arrowView.setVisibility(View.VISIBLE);

        // Width and height both come from the content_fragment_icon_size dimension, converted with
        // Device.simpleDpToPx.
        ViewGroup.LayoutParams iconParams = vh.largeIconView.getLayoutParams();
        iconParams.height = Device.simpleDpToPx(context, resources.getDimension(R.dimen.content_fragment_icon_size));
        iconParams.width = Device.simpleDpToPx(context, resources.getDimension(R.dimen.content_fragment_icon_size));

        switch (adjustedPosition) {

            case TYPE_GOOD:

                // Only the good row records itself as this category's first view holder.
                this.firstViewHolderInCategory = vh;

                // Item title
                vh.titleView.setText(this.goodLabel);
                // categoryItemSelected reads boundPosition later to decide which flag to flip.
                vh.boundPosition = TYPE_GOOD;

                // Item icon
                if (((TaskFilterSettings) this.filterSettings).getResidentRatingGood()) {

                    vh.largeIconView.getHierarchy().setImage(this.selectedGoodIcon, 0f, true);
                    vh.arrowView.setImageDrawable(selectedCheckbox);
                    vh.arrowView.setColorFilter(goodColor);
                    vh.titleView.setTextColor(goodColor);

                } else {

                    vh.arrowView.setImageDrawable(unselectedCheckbox);
                    vh.arrowView.setColorFilter(FilterCategory.NORMAL_COLOR);

                    vh.largeIconView.getHierarchy().setImage(this.unselectedGoodIcon, 0f, true);
                    vh.titleView.setTextColor(FilterCategory.NORMAL_COLOR);
                    // setTint acts on the shared unselectedGoodIcon drawable, so every row showing
                    // it takes the same tint.
                    DrawableCompat.setTint(this.unselectedGoodIcon, FilterCategory.NORMAL_COLOR);
                }

                break;

            case TYPE_BAD:

                vh.titleView.setText(this.badLabel);
                vh.boundPosition = TYPE_BAD;

                if (((TaskFilterSettings) this.filterSettings).getResidentRatingBad()) {

                    vh.largeIconView.getHierarchy().setImage(this.selectedBadIcon, 0f, true);
                    vh.arrowView.setImageDrawable(selectedCheckbox);
                    vh.arrowView.setColorFilter(badColor);
                    vh.titleView.setTextColor(badColor);

                } else {

                    vh.arrowView.setImageDrawable(unselectedCheckbox);
                    vh.arrowView.setColorFilter(FilterCategory.NORMAL_COLOR);
                    vh.largeIconView.getHierarchy().setImage(this.unselectedBadIcon, 0f, true);
                    vh.titleView.setTextColor(FilterCategory.NORMAL_COLOR);
                    DrawableCompat.setTint(this.unselectedBadIcon, FilterCategory.NORMAL_COLOR);
                }

                break;

            case TYPE_NONE:

                vh.boundPosition = TYPE_NONE;

                vh.titleView.setText(noneLabel);
                // The none row shows selectedNoneIcon in both states; only its tint switches
                // between SELECTED_COLOR and NORMAL_COLOR.
                vh.largeIconView.getHierarchy().setImage(this.selectedNoneIcon, 0f, true);

                if (((TaskFilterSettings) this.filterSettings).getResidentRatingNone()) {

                    vh.arrowView.setImageDrawable(selectedCheckbox);
                    vh.arrowView.setColorFilter(FilterCategory.SELECTED_COLOR);
                    DrawableCompat.setTint(this.selectedNoneIcon, FilterCategory.SELECTED_COLOR);
                    vh.titleView.setTextColor(FilterCategory.SELECTED_COLOR);

                } else {

                    vh.arrowView.setImageDrawable(unselectedCheckbox);
                    vh.arrowView.setColorFilter(FilterCategory.NORMAL_COLOR);
                    DrawableCompat.setTint(this.selectedNoneIcon, FilterCategory.NORMAL_COLOR);
                    vh.titleView.setTextColor(FilterCategory.NORMAL_COLOR);
                }

                break;

            // Positions outside 0 to 2 keep only the separators, visibility and icon size set
            // above.
            default:
                break;
        }

    }

    @Override
    public void setViewOffsets(@NonNull Rect outRect, int position) {

        // Only the section's first row gets subCategorySpacing added above it.
        if (position == rangeStart) {
            outRect.set(0, subCategorySpacing, 0, 0);
        }

    }

    @Override
    public void filterSettingsChanged() {
        // Nothing is cached from the settings here; rows read the rating flags directly each time
        // they are bound.
        return;
    }

    /**
     * Flips the flag matching the holder's boundPosition, then calls mutate and refreshes just
     * that row; an unknown boundPosition still leads to mutate and the refresh.
     */
    @Override
    public void categoryItemSelected(CategoryViewHolder holder, View view) {

        // Good
        if (holder.boundPosition == TYPE_GOOD) {

            ((TaskFilterSettings) this.filterSettings).setResidentRatingGood(!((TaskFilterSettings) this.filterSettings).getResidentRatingGood());

        } else if (holder.boundPosition == TYPE_BAD) {

            ((TaskFilterSettings) this.filterSettings).setResidentRatingBad(!((TaskFilterSettings) this.filterSettings).getResidentRatingBad());

        } else if (holder.boundPosition == TYPE_NONE) {

            ((TaskFilterSettings) this.filterSettings).setResidentRatingNone(!((TaskFilterSettings) this.filterSettings).getResidentRatingNone());
        }

        ((TaskFilterSettings) this.filterSettings).mutate();
        // Requires the adapter behind filterAdapterWeakReference to still be reachable.
        this.filterAdapterWeakReference.get().notifyItemChanged(holder.getAdapterPosition());

    }

    @Override
    public void configureAfterInit() {
        // See ResidentRatingToggleListener: mode 0 clears all three flags and mode 1 sets all
        // three.
        clearRatingsListener = new ResidentRatingToggleListener(this, 0);
        selectRatingsListener = new ResidentRatingToggleListener(this, 1);
        refreshRunnable = new DeferredActionRunnable(this, 24);

        context.getResources();

        // Respond to Filter Setting changes, making sure to run right now
        ((TaskFilterSettings) this.filterSettings).addChangeRunnable(this.refreshRunnable);
        this.refreshRunnable.run();

        // The same runnable instance is also added to the adapter's changeRunnables.
        this.filterAdapterWeakReference.get().changeRunnables.add(this.refreshRunnable);

        // Sets the toolbar title to the filter_menu_percent_and_ratings string.
        this.onToolbarTitleChanged(R.string.filter_menu_percent_and_ratings);

    }
}
