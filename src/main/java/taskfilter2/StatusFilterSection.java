/*
 * Filter-list section with two rows, open and closed, one of which is the selected completion
 * category. Tapping a row's header layout picks that category: it sets the completion status,
 * replaces the selected status ids with all of that category's status ids plus its tag id, then
 * refreshes the old and new rows. When showChevron is on, each selected title shows a count of its
 * selected children, and a chevron opens the open-status or closed-status sub-screen in the host
 * BaseFilterFragment. filterSettingsChanged keeps selectedCategory in step with the settings'
 * completion status.
 */
package taskfilter2;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.BaseFilterFragment;
import app.query.DeferredActionRunnable;
import app.taskfilter.SubFilterScreen;
import app.text.StringUtils;

import com.obmevia.sightplanlib.model.status.SPStatusTagTable;
import com.obmevia.sightplanlib.model.task.Status;
import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanlib.util.ui.DrawnBorderLinearLayout;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings;
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder;
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class StatusFilterSection extends FilterCategory {

    /**
     * Status ids of each category; binding counts how many appear in the selected list, and
     * picking a category copies all of them in.
     */
    @NonNull public ArrayList openStatusIds;
    @NonNull public ArrayList closedStatusIds;

    // Drawables
    @NonNull public Drawable selectedOpenIcon;
    @NonNull public Drawable selectedClosedIcon;
    /**
     * Arrow image for any row that is not the selected category; openNavIcon and closedNavIcon
     * both start as it.
     */
    @NonNull public Drawable unselectedIcon;

    // Colors
    public int closedColor;

    /**
     * Turns on both the child count in the title and the chevron that leads to the sub-screen.
     */
    public boolean showChevron;

    // Tag ids counted along with the status ids (ie: 1/2)
    public String openTagId;
    /**
     * Each tag id adds one to its category's total and is put into the selection when its category
     * is picked.
     */
    public String closedTagId;

    /**
     * Parent used when inflating the header; it is cast to ViewGroup, so it must hold one.
     */
    public WeakReference parentReference;

    public SPStatusTagTable tagTable;

    /**
     * 0 selects the open row and 1 the closed row; any other value leaves both rows unselected.
     */
    public int selectedCategory;
    /**
     * Adapter position of the row last bound or picked as selected; when it is -1, no earlier row
     * is refreshed on a new pick.
     */
    public int selectedPosition;

    /**
     * Static, so these labels are shared by every instance of this section.
     */
    public static String openLabel;
    public static String closedLabel;
    public static String headerTitle;

    @Override
    public View viewForPosition(int position) {
        return null;
    }

    @Override
    public boolean hasHeaderForPosition(int position) {
        // Only the section's first row has a header.
        return position == rangeStart;
    }

    @Override
    public View headerViewForPosition(int position) {

        // The header is inflated once on first request and cached in categoryHeader.
        if (this.categoryHeader == null) {
            this.categoryHeader = createHeaderView(context, (ViewGroup) this.parentReference.get(), R.layout.header_simple_title_one_line_icon, standardHeaderHeight);
            TextView headerText = (TextView) this.categoryHeader.findViewById(R.id.headerViewTitle);
            headerText.setText(headerTitle);
        }

        return this.categoryHeader;
    }

    @Override
    public int getViewTypeForPosition(int position) {
        return 0;
    }

    @Override
    public int itemsInCategory() {
        return 2; // Open vs Closed
    }

    @Override
    public void bindCategoryItem(RecyclerView.ViewHolder holder, int position) {

        final CategoryViewHolder vh = (CategoryViewHolder)holder;

        bindSeparators(vh, position);
        // This section shows no large icon; only the arrow image and title color mark the
        // selection.
        vh.largeIconView.setVisibility(View.GONE);
        vh.arrowView.setVisibility(View.VISIBLE);

        int adjustedPosition = position - rangeStart;

        // Both arrows start unselected; a row switches to its selected icon only when its category
        // is selected.
        Drawable openNavIcon = this.unselectedIcon;
        Drawable closedNavIcon = this.unselectedIcon;


        // All-inclusive submenu navigation
        boolean hasChildren = this.showChevron;

        switch (adjustedPosition) {

            case 0:

                this.firstViewHolderInCategory = vh;
                vh.boundPosition = 0;

                // Example: 3 open ids give a total of 4; if 2 of them and openTagId are selected,
                // the count is 3, flag 1 is added and the total is shown; with all four selected,
                // flag 2 is added and the total is left out.
                if (this.selectedCategory == 0) {

                    this.selectedPosition = vh.getAdapterPosition();
                    vh.titleView.setTextColor(SELECTED_COLOR);
                    vh.arrowView.setImageDrawable(this.selectedOpenIcon);

                    // Show 1/2
                    int subHitCount = this.openStatusIds.size() + 1; // (+1 for the open tag id)
                    int childHitCount = 0;
                    int selectedSize = ((TaskFilterSettings) this.filterSettings).getSelectedStatusIds().size();

                    // Each selected entry found in openStatusIds adds one, so a selected id that
                    // is listed twice counts twice.
                    for (int i = 0; i < selectedSize; i++) {
                        if (this.openStatusIds.contains(((TaskFilterSettings) this.filterSettings).getSelectedStatusIds().get(i))) {
                            childHitCount++;
                        }
                    }

                    if (((TaskFilterSettings) this.filterSettings).getSelectedStatusIds().contains(this.openTagId)) {
                        childHitCount++;
                    }

                    boolean allSelected = childHitCount == subHitCount;

                    // Flag 2 when every child is selected, flag 1 when only some are, and no flag
                    // when none are.
                    if (allSelected) {
                        vh.addFlag(2);
                    } else if (childHitCount > 0) {
                        vh.addFlag(1);
                    }

                    // The capacity is only a starting size; the builder grows if the count text is
                    // longer.
                    StringBuilder builder = new StringBuilder(3 + this.openLabel.length());
                    builder.append(this.openLabel);
                    String hitsRatio = "";
                    if (!allSelected) {
                        hitsRatio = StringUtils.appendInt(subHitCount, "/");
                    }
                    // Without showChevron the title is the bare label, with no count.
                    if (hasChildren) {
                        builder.append(" (").append(childHitCount).append(hitsRatio).append(")");
                    }
                    vh.titleView.setText(builder.toString());

                } else {
                    vh.titleView.setText(this.openLabel);
                    vh.titleView.setTextColor(NORMAL_COLOR);
                    vh.arrowView.setImageDrawable(openNavIcon);
                }

                break;

            // Any position other than 0 is treated as the closed row; with itemsInCategory of 2,
            // that is position 1.
            default:

                vh.boundPosition = 1;

                if (this.selectedCategory == 1) {

                    this.selectedPosition = vh.getAdapterPosition();
                    vh.titleView.setTextColor(this.closedColor);
                    vh.arrowView.setImageDrawable(this.selectedClosedIcon);

                    // Counted the same way as the open row, against closedStatusIds and
                    // closedTagId.
                    int subHitCount = this.closedStatusIds.size() + 1; // (+1 for the closed tag id)

                    // Show 1/2
                    int childHitCount = 0;
                    int selectedSize = ((TaskFilterSettings) this.filterSettings).getSelectedStatusIds().size();

                    for (int i = 0; i < selectedSize; i++) {
                        if (this.closedStatusIds.contains(((TaskFilterSettings) this.filterSettings).getSelectedStatusIds().get(i))) {
                            childHitCount++;
                        }
                    }

                    if (((TaskFilterSettings) this.filterSettings).getSelectedStatusIds().contains(this.closedTagId)) {
                        childHitCount++;
                    }

                    boolean allSelected = childHitCount == subHitCount;

                    if (allSelected) {
                        vh.addFlag(2);
                    } else if (childHitCount > 0) {
                        vh.addFlag(1);
                    }

                    StringBuilder builder = new StringBuilder(3 + this.closedLabel.length());
                    builder.append(this.closedLabel);
                    String hitsRatio = "";
                    if (!allSelected) {
                        hitsRatio = StringUtils.appendInt(subHitCount, "/");
                    }
                    if (hasChildren) {
                        builder.append(" (").append(childHitCount).append(hitsRatio).append(")");
                    }
                    vh.titleView.setText(builder.toString());

                } else {
                    vh.titleView.setText(this.closedLabel);
                    vh.titleView.setTextColor(NORMAL_COLOR);
                    vh.arrowView.setImageDrawable(closedNavIcon);
                }

                break;
        }

        // Adds a new chevron image to the holder's borderLayout, which categoryItemSelected also
        // uses as the tap target for the sub-screen.
        if (hasChildren) {

            final DrawnBorderLinearLayout drawerHost = vh.borderLayout;
            final ImageView chevron = this.newDrawableContainer(this.context);
            chevron.setImageDrawable(circleSubnavigationChevron);
            drawerHost.setVisibility(View.VISIBLE);
            drawerHost.addView(chevron);
        }

    }

    @Override
    public void setViewOffsets(@NonNull Rect outRect, int position) {

        if (position == rangeStart) {
            // A 48dp gap above the first row, converted with Device.dpToPx.
            outRect.set(0, Device.dpToPx(48), 0, 0);
        }

    }

    @Override
    public void filterSettingsChanged() {

        // OPEN maps to 0 and COMPLETED to 1; any other status keeps the current selectedCategory.
        switch (((TaskFilterSettings) this.filterSettings).getCompletionStatus()) {

            case OPEN:
                this.selectedCategory = 0; break;
            case COMPLETED:
                this.selectedCategory = 1; break;
            default:
                break;
        }

    }

    @Override
    public void categoryItemSelected(CategoryViewHolder holder, View view) {

        // A tap on the header layout picks a category; a tap on borderLayout, with showChevron on
        // and a live host, opens that category's sub-screen instead.
        if (view == holder.headerLayout) {

            this.selectedCategory = holder.boundPosition;

            switch (holder.boundPosition) {

                // Replaces the whole selection: clear it, then add every open status id plus
                // openTagId, so the open row's count becomes full.
                case 0:

                    ((TaskFilterSettings) this.filterSettings).setCompletionStatus(Status.OPEN);
                    ((TaskFilterSettings) this.filterSettings).getSelectedStatusIds().clear();

                    // Add all open statuses to selected statuses
                    ((TaskFilterSettings) this.filterSettings).getSelectedStatusIds().addAll(this.openStatusIds);
                    ((TaskFilterSettings) this.filterSettings).getSelectedStatusIds().add(this.openTagId);

                    break;

                // The same as case 0, using COMPLETED, closedStatusIds and closedTagId.
                case 1:

                    ((TaskFilterSettings) this.filterSettings).setCompletionStatus(Status.COMPLETED);
                    ((TaskFilterSettings) this.filterSettings).getSelectedStatusIds().clear();

                    ((TaskFilterSettings) this.filterSettings).getSelectedStatusIds().addAll(this.closedStatusIds);
                    ((TaskFilterSettings) this.filterSettings).getSelectedStatusIds().add(this.closedTagId);

                    break;

            }

            ((TaskFilterSettings) this.filterSettings).mutate();

            // Refresh the previously selected item
            if (this.selectedPosition != -1) {
                this.filterAdapterWeakReference.get().notifyItemChanged(this.selectedPosition);
            }

            // The tapped row is then recorded and refreshed; the old row redraws unselected
            // because selectedCategory has already changed.
            this.selectedPosition = holder.getAdapterPosition();
            this.filterAdapterWeakReference.get().notifyItemChanged(this.selectedPosition);

        } else if (this.showChevron && view == holder.borderLayout
                && this.filterAdapterWeakReference.get().hostReference.get() != null) {

            // The host is held weakly; the null check in the condition above guards this cast.
            BaseFilterFragment parentFilterFragment = (BaseFilterFragment)this.filterAdapterWeakReference.get().hostReference.get();

            // boundPosition 0 opens the OpenStatuses screen and 1 opens ClosedStatuses, both with
            // null extra arguments.
            if (holder.boundPosition == 0) {
                parentFilterFragment.moveForwardToNewFilterScreen(SubFilterScreen.OpenStatuses, null, null);
            } else if (holder.boundPosition == 1) {
                parentFilterFragment.moveForwardToNewFilterScreen(SubFilterScreen.ClosedStatuses, null, null);
            }
        }

    }

    @Override
    public void configureAfterInit() {
        // Registered with the settings and the adapter's changeRunnables; unlike
        // ResidentRatingSection, it is not run once here.
        DeferredActionRunnable refreshCategory = new DeferredActionRunnable(this, 25);
        ((TaskFilterSettings) this.filterSettings).addChangeRunnable(refreshCategory);

        this.filterAdapterWeakReference.get().changeRunnables.add(refreshCategory);
    }
}
