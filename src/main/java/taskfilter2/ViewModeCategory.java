/*
 * Offers a single choice between the LIST and MAP view modes, with a header above the first row.
 * bindCategoryItem stores each row's ViewMode in the view holder's state and marks the row
 * selected when it equals currentMode. categoryItemSelected writes the tapped mode to
 * TaskFilterSettings, calls mutate and redraws every row of the category. currentMode is reloaded
 * from the settings in filterSettingsChanged. modes is a static list shared by all instances and
 * filled by the static initializer.
 */
package taskfilter2;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.query.DeferredActionRunnable;

import com.obmevia.sightplanlib.model.task.ViewMode;
import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings;
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder;
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory;

import java.util.ArrayList;

public final class ViewModeCategory extends FilterCategory {
    /**
     * Row order, with index 0 LIST and index 1 MAP, filled by the static block.
     */
    public static final ArrayList modes = new ArrayList();
    public Drawable selectedIcon;
    public Drawable unselectedIcon;
    public String headerTitle;
    public String listLabel;
    public String mapLabel;
    /**
     * The mode shown as selected. It is compared with == against the ViewMode constants, so while
     * it is null every row draws unselected.
     */
    public ViewMode currentMode;
    public ViewGroup headerContainer;

    @Override
    public final void bindCategoryItem(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        this.bindSeparators(viewHolder, position);
        // This category shows no large icon.
        viewHolder.largeIconView.setVisibility(View.GONE);
        ImageView checkboxView;
        (checkboxView = viewHolder.arrowView).setVisibility(View.VISIBLE);
        int index = position - rangeStart;
        ViewMode mode = (ViewMode) modes.get(index);
        // Only the first row is recorded as the category's first view holder.
        if (index == 0)
            firstViewHolderInCategory = viewHolder;

        // state carries the row's mode to categoryItemSelected.
        viewHolder.state = mode;
        TextView titleView = viewHolder.titleView;
        // Ordinal 0 shows listLabel and ordinal 1 shows mapLabel. A matching currentMode returns
        // early with the selected look, and every other path falls through to the unselected look
        // below.
        switch (mode.ordinal()) {
            case 0:
                titleView.setText(this.listLabel);
                if (this.currentMode == ViewMode.LIST) {
                    titleView.setTextColor(SELECTED_COLOR);
                    checkboxView.setImageDrawable(this.selectedIcon);
                    return;
                }
                break;
            case 1:
                titleView.setText(this.mapLabel);
                if (this.currentMode == ViewMode.MAP) {
                    titleView.setTextColor(SELECTED_COLOR);
                    checkboxView.setImageDrawable(this.selectedIcon);
                    return;
                }
                break;
            default:
                break;
        }

        titleView.setTextColor(NORMAL_COLOR);
        checkboxView.setImageDrawable(this.unselectedIcon);
    }

    @Override
    public final void categoryItemSelected(CategoryViewHolder viewHolder, View view) {
        Enum selectedState;
        // A holder whose state is null or not a ViewMode is ignored, so the tap changes nothing.
        if ((selectedState = viewHolder.state) != null && selectedState instanceof ViewMode) {
            this.currentMode = (ViewMode) selectedState;
            ((TaskFilterSettings) this.filterSettings).setViewMode(this.currentMode);
            ((TaskFilterSettings) this.filterSettings).mutate();
            // Every row of the category is redrawn because the selection moves between them.
            this.filterAdapterWeakReference.get().notifyItemRangeChanged(rangeStart, itemsInCategory());
        }
    }

    @Override
    public final void configureAfterInit() {
        // The refresh runnable is registered with the settings and the adapter but is not run
        // here.
        DeferredActionRunnable refreshRunnable = new DeferredActionRunnable(this, 22);
        ((TaskFilterSettings) this.filterSettings).addChangeRunnable(refreshRunnable);
        this.filterAdapterWeakReference.get().changeRunnables.add(refreshRunnable);
    }

    @Override
    public final void filterSettingsChanged() {
        // Keeps currentMode in step with the settings, so the next bind marks the stored mode.
        this.currentMode = ((TaskFilterSettings) this.filterSettings).getViewMode();
    }

    @Override
    public final int getViewTypeForPosition(int position) {
        return 0;
    }

    // Tablets show only the first mode
    @Override
    public final int itemsInCategory() {
        return Device.isInTabletMode(context) ? 1 : 2;
    }

    @Override
    public final boolean hasHeaderForPosition(int position) {
        // Only the first row of the category has a header.
        return position == rangeStart;
    }

    @Override
    public final View headerViewForPosition(int position) {
        // The header is inflated once and cached in categoryHeader. headerTitle is applied only at
        // that moment, so a later change to it does not reach the cached view.
        if (categoryHeader == null) {
            ((TextView) (categoryHeader = createHeaderView(context, headerContainer, R.layout.view_mode_category_create_header_view, standardHeaderHeight)).findViewById(R.id.view_mode_category_find_view_by_id)).setText(headerTitle);
        }

        return categoryHeader;
    }

    @Override
    public final View viewForPosition(int position) {
        return null;
    }

    @Override
    public final void setViewOffsets(Rect rect, int position) {
        // The first row is offset by a fixed 48 dp, converted with Device.dpToPx, not by
        // subCategorySpacing.
        if (position == rangeStart)
            rect.set(0, Device.dpToPx(48), 0, 0);

    }

    static {
        // The order of these adds sets the row index of each mode.
        modes.add(ViewMode.LIST);
        modes.add(ViewMode.MAP);
    }
}
