package app.filter.places;

import app.assets.filter2.FilterScreenType;
import app.assets.filter2.AssetFilterSettings;
import app.assets.filter2.FilterStackFragment;
import app.di2.AppSession;
import app.dispatch.BaseFilterFragment;
import app.packages2.PackageFilterScreen;
import app.taskfilter.SubFilterScreen;
import app.text.StringUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.obmevia.sightplanlib.model.location.SPPlace;
import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanlib.util.ui.DrawnBorderLinearLayout;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings;
import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings;
import com.obmevia.sightplanmobile.shared.filtering.AbstractFilterFragment;
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder;
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory;
import com.obmevia.sightplanmobile.shared.filtering.PlaceFilterSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

// Filter category listing the child places of a place
public final class PlaceFilterCategory extends FilterCategory {
    /**
     * One PlaceCategoryItem per immediate child place, in navigator order. Rows map to it by their
     * offset from rangeStart.
     */
    public final ArrayList children = new ArrayList(20);

    // The number of REMAINING children to load (initialized to child size upon construction)
    public AtomicInteger pendingChildren;

    // The total number of places to search for filter status, set as children load
    public final AtomicInteger placeCount = new AtomicInteger(0);

    // The flag indicating that all categories have loaded and calculated their place totals
    public final AtomicBoolean allLoaded = new AtomicBoolean(false);

    // Flag for a select-all request made before all children have loaded
    public final AtomicBoolean selectAllRequested = new AtomicBoolean(false);

    // Same as above except for deselect-all
    public final AtomicBoolean deselectAllRequested = new AtomicBoolean(false);

    // Place headers by place id
    public Map placesById;

    // The place whose children are listed
    public String categoryPlaceId;

    // Callbacks configured in configureAfterInit
    public PlaceMenuClickListener deselectAllListener;
    public PlaceMenuClickListener selectAllListener;
    public PlaceFilterUpdater updateRunnable;

    // Indicator for whether or not the title initialization has run
    public boolean initialized = false;

    // Cached title
    public String title;

    // Flag indicating whether or not the update runnable has set the progress menu item
    public boolean progressShown = false;

    /**
     * A null settings object or place id only logs, leaving the category without children or
     * counters.
     */
    public PlaceFilterCategory(Context context, PlaceFilterSettings filterSettings, String categoryPlaceId) {
        if (filterSettings != null && categoryPlaceId != null) {
            this.filterSettings = filterSettings;
            this.context = context;
            this.categoryPlaceId = categoryPlaceId;
            this.placesById = AppSession.getInstance().site.getPlaces();

            // Initialize views
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);

            // Initialize indeterminate progress bar
            Drawable drawable = progressBar.getIndeterminateDrawable();
            PorterDuffColorFilter filter = new PorterDuffColorFilter(context.getResources().getColor(R.color.lozenge_blue), PorterDuff.Mode.SRC_ATOP);
            drawable.setColorFilter(filter);

            // Size and position indeterminate progress bar
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(Device.dpToPx(30), Device.dpToPx(30));
            layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layout.rightMargin = Device.dpToPx(12);
            progressBar.setLayoutParams(layout);

            // Load child places for this place, initializing them in their respective categories
            try {
                List<String> children = AppSession.getInstance().site.getPlaceNavigator().getImmediateChildIds(categoryPlaceId);
                int i = 0;
                int childrenCount = children.size();

                // Must be set before the loop, because leaf items decrement it synchronously in
                // startIndexing.
                this.pendingChildren = new AtomicInteger(childrenCount);
                while (i < childrenCount) {
                    PlaceCategoryItem item = new PlaceCategoryItem(this, children.get(i));
                    item.startIndexing();

                    this.children.add(item);
                    ++i;
                }
            } catch (Exception e) {
                // Items created before the failure are kept.
                Timber.e(e, "Failed to perform places filter category query!");
            }
        } else {
            Timber.e("Place filter category not initialized correctly; cannot continue!");
        }
    }

    /**
     * Runs at once when all children have loaded or any request is already pending. Otherwise it
     * records the request for the last child's onLoaded to replay.
     */
    public static void deselectAll(PlaceFilterCategory owner) {
        // Defer deselect all if not all children have loaded, otherwise do it now
        if (owner.allLoaded.get() || owner.deselectAllRequested.get() || owner.selectAllRequested.get()) {
            int i = 0;
            int childrenCount = owner.children.size();

            // Each child's indexed places include the child's own id.
            while (i < childrenCount) {
                ((PlaceFilterSettings) owner.filterSettings).removeFromPlaces(((PlaceCategoryItem) owner.children.get(i)).placeIds);
                ++i;
            }

            // Notify filter listeners
            ((PlaceFilterSettings) owner.filterSettings).mutate();
            owner.filterAdapterWeakReference.get().notifyDataSetChanged();
        } else {
            owner.deselectAllRequested.set(true);

            // Notify filter listeners
            ((PlaceFilterSettings) owner.filterSettings).mutate();
        }
    }

    /**
     * Same deferral rule as deselectAll.
     */
    public static void selectAll(PlaceFilterCategory owner) {
        if (owner.allLoaded.get() || owner.deselectAllRequested.get() || owner.selectAllRequested.get()) {
            int i = 0;
            int childrenCount = owner.children.size();

            while (i < childrenCount) {
                PlaceCategoryItem currCategory = (PlaceCategoryItem) owner.children.get(i);

                // If this item is still being indexed, toggle it once it has loaded
                if (currCategory.loadTask != null && !currCategory.loaded.get()) {
                    currCategory.pendingToggle = true;
                } else {
                    ((PlaceFilterSettings) currCategory.category.filterSettings).removeFromPlaces(currCategory.placeIds);                   // Filter "add all" (remove first to avoid redundancy)
                    ((PlaceFilterSettings) currCategory.category.filterSettings).addToPlaces(currCategory.placeIds);
                }
                ++i;
            }

            // Notify filter listeners
            ((PlaceFilterSettings) owner.filterSettings).mutate();
            owner.filterAdapterWeakReference.get().notifyDataSetChanged();
        } else {
            owner.selectAllRequested.set(true);

            // Notify filter listeners
            ((PlaceFilterSettings) owner.filterSettings).mutate();
        }
    }

    // Configuration done separate from constructor
    @Override
    public void configureAfterInit() {
        Resources resources = this.context.getResources();

        this.deselectAllListener = new PlaceMenuClickListener(this, 0);
        this.selectAllListener = new PlaceMenuClickListener(this, 1);
        // Must be assigned before the title runnable runs below, since the title updater calls it.
        this.updateRunnable = new PlaceFilterUpdater(this, 0);

        // Add update listener to filter settings, so the menu item is updated on changes
        ((PlaceFilterSettings) this.filterSettings).addChangeRunnable(this.updateRunnable);
        // Registered on both the settings and the adapter, so either kind of change refreshes the
        // menu item.
        this.filterAdapterWeakReference.get().changeRunnables.add(this.updateRunnable);

        resources.getString(R.string.header_root);
        String rootPlaceId = AppSession.getInstance().site.getRootId();
        // The root category uses a fixed heading; other categories use the place's own name.
        if (this.categoryPlaceId.equals(rootPlaceId)) {
            this.title = resources.getString(R.string.header_level2);
        } else {
            this.title = SPPlace.Companion.getById(this.categoryPlaceId).getExplicitName();
        }

        filterAdapterWeakReference.get().afterInitRunnable = new PlaceFilterUpdater(this, 1);
        // Applies the title and sets initialized right away (and again whenever this screen is
        // back on top).
        filterAdapterWeakReference.get().afterInitRunnable.run();

        // Kind 2 clears pending select/deselect requests when run (the adapter runs it when its
        // screen is popped).
        filterAdapterWeakReference.get().initialRunnable = new PlaceFilterUpdater(this, 2);
    }

    // FilterCategory methods
    @Override
    public boolean hasHeaderForPosition(int position) {
        return false;
    }

    @Override
    public View headerViewForPosition(int position) {
        return null;
    }

    @Override
    public View viewForPosition(int position) {
        return null;
    }

    @Override
    public int itemsInCategory() {
        return this.children.size();
    }

    @Override
    public void setViewOffsets(Rect outRect, int position) {
        // Apply top padding for first item
        if (position == rangeStart) {
            outRect.set(0, subCategorySpacing, 0, 0);
        }
    }

    @Override
    public void bindCategoryItem(final RecyclerView.ViewHolder holder, int position) {
        // Setup variables for binding
        CategoryViewHolder vh = (CategoryViewHolder) holder;
        // Converts the adapter position to an index into children.
        final int index = (position - rangeStart);

        // Separators
        this.bindSeparators(vh, position);

        // Icon visibility
        vh.largeIconView.setVisibility(View.VISIBLE);
        PlaceCategoryItem placeCategory = ((PlaceCategoryItem) (this.children).get(index));

        // Lets onLoaded refresh whichever holder currently shows this item.
        placeCategory.viewHolderRef = new WeakReference(vh);
        FetchingDraweeView img = vh.largeIconView;
        Uri imgUri = placeCategory.iconUri;

        // Load the place type icon and tint it with the theme's foreground color
        if (imgUri != null) {
            img.getLayoutParams().height = Device.dpToPx(30);
            img.getLayoutParams().width = Device.dpToPx(30);
            img.setImageURI(imgUri);

            GenericDraweeHierarchy hierarchy = img.getHierarchy();
            TypedValue typedValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(this.context, "context");
            Resources.Theme theme = this.context.getTheme();
            theme.resolveAttribute(R.attr.sp_foregroundColor, typedValue, true);

            // Apply the color filter to the icon
            hierarchy.setActualImageColorFilter(new PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN));
        }
        ImageView checkbox = vh.arrowView;
        checkbox.setVisibility(View.VISIBLE);

        // Begin text field colorization / checkbox resolution
        checkbox.setImageDrawable(FilterCategory.unselectedCheckbox);
        checkbox.setColorFilter(FilterCategory.NORMAL_COLOR);
        TextView text = vh.titleView;
        text.setText(placeCategory.placeName);
        text.setTextColor(FilterCategory.NORMAL_COLOR);

        // Clear the all/some selected flags
        vh.flags &= ~3;

        // Construct and position sub-navigation chevron if the place has children
        if (placeCategory.hasChildren) {
            ImageView iv = this.newDrawableContainer(this.context);
            DrawnBorderLinearLayout linearLayout = vh.borderLayout;
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.addView(iv);
            iv.setImageDrawable(FilterCategory.circleSubnavigationChevron);
        }

        // Selected while the child places are still loading: show progress
        if (((PlaceFilterSettings) this.filterSettings).containsPlace(placeCategory.placeId) && !placeCategory.loaded.get()) {
            text.setTextColor(FilterCategory.SELECTED_COLOR);
            img.getHierarchy().setActualImageColorFilter(new PorterDuffColorFilter(FilterCategory.SELECTED_COLOR, PorterDuff.Mode.SRC_IN));
            checkbox.setVisibility(View.INVISIBLE);
            vh.progressBar.setVisibility(View.VISIBLE);
            return;
        }

        // Show progress indicator while a toggle is pending
        if (vh.hasFlag(4)) {
            checkbox.setVisibility(View.INVISIBLE);
            vh.progressBar.setVisibility(View.VISIBLE);
            return;
        }
        // "Add some" determination once the child places have loaded
        else if (placeCategory.hasChildren && placeCategory.loaded.get()) {
            // Example: with 5 indexed ids of which 2 are in the filter, flag 1 is set and the
            // title gets the count plus the totals text. With 5 of 5, flag 2 is set and only the
            // count is shown.
            int currCount = ((PlaceFilterSettings) this.filterSettings).matchingPlacesCount(placeCategory.placeIds);
            int totalCount = placeCategory.placeIds.size();
            boolean allSelected = (currCount == totalCount);

            // Flag all or some selected
            if (allSelected) {
                vh.addFlag(2);
            } else if (currCount > 0) {
                vh.addFlag(1);
            }

            // Append "total count" or "totals" (relevant for 'some' case)
            StringBuilder stringBuilder = new StringBuilder(placeCategory.placeName.length() + 10);
            stringBuilder.append(placeCategory.placeName);
            // When all are selected, totals is empty and the title is the name plus the selected
            // count in parentheses.
            String totals = "" + (allSelected ? "" : StringUtils.appendInt(totalCount, "/"));

            // Add "some" or "all" cases if at least one place was selected
            if (currCount > 0) {
                stringBuilder.append(" (").append(currCount).append(totals).append(")");
                text.setTextColor(FilterCategory.SELECTED_COLOR);
                img.getHierarchy().setActualImageColorFilter(new PorterDuffColorFilter(FilterCategory.SELECTED_COLOR, PorterDuff.Mode.SRC_IN));
                checkbox.setImageDrawable(allSelected ? FilterCategory.selectedCheckbox : FilterCategory.partiallySelectedCheckbox);
                checkbox.setColorFilter(FilterCategory.SELECTED_COLOR);
            } else {
                text.setTextColor(FilterCategory.NORMAL_COLOR);
                checkbox.setImageDrawable(FilterCategory.unselectedCheckbox);
                checkbox.setColorFilter(FilterCategory.NORMAL_COLOR);
            }
            text.setText(stringBuilder);
        } else {
            // Set UI based on "selected or not" status: whether or not the value should be selected (determined by whether or not the filter already contains the value)
            boolean containsNewPlace = ((PlaceFilterSettings) this.filterSettings).containsPlace(placeCategory.placeId);
            // Leaves are judged by their own id alone.
            if (containsNewPlace) {
                vh.addFlag(2);
                text.setTextColor(FilterCategory.SELECTED_COLOR);
                img.getHierarchy().setActualImageColorFilter(new PorterDuffColorFilter(FilterCategory.SELECTED_COLOR, PorterDuff.Mode.SRC_IN));
                checkbox.setImageDrawable(FilterCategory.selectedCheckbox);
                checkbox.setColorFilter(FilterCategory.SELECTED_COLOR);
            } else {
                text.setTextColor(FilterCategory.NORMAL_COLOR);
                checkbox.setImageDrawable(FilterCategory.unselectedCheckbox);
                checkbox.setColorFilter(FilterCategory.NORMAL_COLOR);
            }
        }
    }

    @Override
    public void filterSettingsChanged() {
    }

    @Override
    public int getViewTypeForPosition(int position) {
        return 0;           // There is only one view type within this category
    }

    @Override
    public void categoryItemSelected(CategoryViewHolder vh, View v) {
        int index = vh.getAdapterPosition();
        PlaceCategoryItem item = (PlaceCategoryItem) children.get(index - rangeStart);
        // A tap on the chevron area navigates into items with children. The fragment used depends
        // on the settings type; other types do nothing.
        if (v == vh.borderLayout) {
            if (item.hasChildren) {
                // Push the selected category onto the nav stack
                if (filterSettings instanceof TaskFilterSettings) {
                    ((BaseFilterFragment) filterAdapterWeakReference.get().secondaryListener.get()).moveForwardToNewFilterScreen(SubFilterScreen.Places, item.placeId, this.categoryPlaceId);
                } else if (filterSettings instanceof PackageFilterSettings) {
                    ((AbstractFilterFragment) filterAdapterWeakReference.get().hostReference.get()).moveForwardToNewFilterScreen(PackageFilterScreen.Units, item.placeId, this.categoryPlaceId);
                } else if (filterSettings instanceof AssetFilterSettings) {
                    ((FilterStackFragment) filterAdapterWeakReference.get().tertiaryListener.get()).moveForwardToNewFilterScreen(FilterScreenType.PLACES, item.placeId, this.categoryPlaceId);
                }
            }
        } else {
            // All selected removes the places; some selected tops up to all by removing and then
            // adding; none selected adds them.
            if (item.loaded.get()) {
                if (vh.hasFlag(2)) {
                    ((PlaceFilterSettings) this.filterSettings).removeFromPlaces(item.placeIds);
                } else if (vh.hasFlag(1)) {
                    ((PlaceFilterSettings) this.filterSettings).removeFromPlaces(item.placeIds);
                    ((PlaceFilterSettings) this.filterSettings).addToPlaces(item.placeIds);
                } else {
                    ((PlaceFilterSettings) this.filterSettings).addToPlaces(item.placeIds);
                }

                ((PlaceFilterSettings) this.filterSettings).mutate();
                this.filterAdapterWeakReference.get().notifyItemChanged(index);
            } else if (!vh.hasFlag(4)) {
                vh.addFlag(4);            // Flag to signal that the "loading" indicator has been set on this view holder
                item.pendingToggle = true;
                // Rebinds so the progress indicator shows.
                filterAdapterWeakReference.get().notifyItemChanged(index);
            }
        }
    }
}
