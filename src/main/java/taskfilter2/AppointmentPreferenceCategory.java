/*
 * Shows a two-row filter category whose rows switch the yes and no appointment preference flags in
 * the shared TaskFilterSettings. bindCategoryItem draws each row from its current flag and stores
 * the row index in the view holder's boundPosition. categoryItemSelected reads that index back,
 * flips the matching flag, calls mutate and asks the adapter to redraw only that row.
 * configureAfterInit needs filterSettings, context and the adapter reference already set, because
 * it registers a refresh runnable with both the settings and the adapter and runs it once.
 */
package taskfilter2;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.query.DeferredActionRunnable;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings;
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder;
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory;

public final class AppointmentPreferenceCategory extends FilterCategory {
    public String noLabel;
    public AppointmentPreferenceClickListener noClickListener;
    public DeferredActionRunnable refreshRunnable;
    public String yesLabel;
    public AppointmentPreferenceClickListener yesClickListener;

    @Override
    public final void bindCategoryItem(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        // rangeStart is the adapter position of this category's first row, so the index is
        // relative to the category: with rangeStart 4, position 5 gives index 1, the no row.
        int index = position - rangeStart;
        this.bindSeparators(viewHolder, position);
        // The arrow view serves as the checkbox here.
        viewHolder.arrowView.setVisibility(View.VISIBLE);
        TextView titleView = viewHolder.titleView;
        ImageView checkboxView = viewHolder.arrowView;
        switch (index) {
            case 0:
                // Only the yes row is recorded as the category's first view holder.
                this.firstViewHolderInCategory = viewHolder;
                titleView.setText(this.yesLabel);
                // boundPosition carries the row index to categoryItemSelected, which switches on
                // it rather than on the adapter position.
                viewHolder.boundPosition = 0;
                // A selected flag gets the filled checkbox and SELECTED_COLOR on both checkbox and
                // title. The else branch resets all three, because a recycled holder may still
                // show the selected look of an earlier row.
                if (((TaskFilterSettings) this.filterSettings).getAppointmentPreferenceYes()) {
                    checkboxView.setImageDrawable(selectedCheckbox);
                    checkboxView.setColorFilter(SELECTED_COLOR);
                    titleView.setTextColor(SELECTED_COLOR);
                } else {
                    checkboxView.setImageDrawable(unselectedCheckbox);
                    checkboxView.setColorFilter(NORMAL_COLOR);
                    titleView.setTextColor(NORMAL_COLOR);
                }
                break;
            case 1:
                titleView.setText(this.noLabel);
                viewHolder.boundPosition = 1;
                if (((TaskFilterSettings) this.filterSettings).getAppointmentPreferenceNo()) {
                    checkboxView.setImageDrawable(selectedCheckbox);
                    checkboxView.setColorFilter(SELECTED_COLOR);
                    titleView.setTextColor(SELECTED_COLOR);
                } else {
                    checkboxView.setImageDrawable(unselectedCheckbox);
                    checkboxView.setColorFilter(NORMAL_COLOR);
                    titleView.setTextColor(NORMAL_COLOR);
                }
                break;
        }

    }

    @Override
    public final void categoryItemSelected(CategoryViewHolder viewHolder, View view) {
        switch (viewHolder.boundPosition) {
            // Row 0 flips the yes flag and row 1 the no flag. Any other value changes neither flag
            // but still reaches mutate and the row redraw below.
            case 0:
                ((TaskFilterSettings) this.filterSettings).setAppointmentPreferenceYes(!((TaskFilterSettings) this.filterSettings).getAppointmentPreferenceYes());
                break;
            case 1:
                ((TaskFilterSettings) this.filterSettings).setAppointmentPreferenceNo(!((TaskFilterSettings) this.filterSettings).getAppointmentPreferenceNo());
        }

        ((TaskFilterSettings) this.filterSettings).mutate();
        // Only the tapped row is rebound, at its current adapter position, so bindCategoryItem
        // picks up the new flag value.
        this.filterAdapterWeakReference.get().notifyItemChanged(viewHolder.getAdapterPosition());
    }

    @Override
    public final void configureAfterInit() {
        // The listener built with action 0 clears both preferences and the one built with action 1
        // sets both, as AppointmentPreferenceClickListener decides by action alone.
        yesClickListener = new AppointmentPreferenceClickListener(this, 0);
        noClickListener = new AppointmentPreferenceClickListener(this, 1);
        refreshRunnable = new DeferredActionRunnable(this, 21);
        Resources resources = context.getResources();
        ((TaskFilterSettings) filterSettings).addChangeRunnable(refreshRunnable);
        // The runnable is run once here as well as registered for later settings changes and
        // adapter changes.
        refreshRunnable.run();
        filterAdapterWeakReference.get().changeRunnables.add(refreshRunnable);
        onToolbarTitleChanged(resources.getString(R.string.appointment_preference_category_on_toolbar_title_changed));
    }

    @Override
    public final int getViewTypeForPosition(int position) {
        // Every row uses the single view type 0.
        return 0;
    }

    @Override
    public final int itemsInCategory() {
        // Fixed at two rows, matching the two cases handled in bindCategoryItem and
        // categoryItemSelected.
        return 2;
    }

    @Override
    public final boolean hasHeaderForPosition(int position) {
        return false;
    }

    @Override
    public final View headerViewForPosition(int position) {
        return null;
    }

    @Override
    public final View viewForPosition(int position) {
        return null;
    }

    @Override
    public final void setViewOffsets(Rect rect, int position) {
        // Only the first row gets subCategorySpacing on top. For every other row rect is left as
        // passed in.
        if (position == rangeStart)
            rect.set(0, subCategorySpacing, 0, 0);

    }

    @Override
    public final void filterSettingsChanged() {
    }
}
