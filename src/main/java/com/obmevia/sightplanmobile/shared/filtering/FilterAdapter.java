/*
 * Maps the RecyclerView's flat position list onto an ordered set of FilterCategory objects. Each
 * category gets a contiguous position range, and each position points to its owner in items. View
 * type and binding are delegated to the owning category. Every non-header holder is reset to a
 * default state before the category binds it. The three constructors build the same map and differ
 * only in which host reference they keep and the mode number given to ConfigureRunnable. The
 * static activityReference must hold a live Activity before any constructor runs.
 */
package com.obmevia.sightplanmobile.shared.filtering;

import app.assets.filter2.FilterStackFragment;
import app.dispatch.BaseFilterFragment;
import app.task.Task2;
import taskfilter2.FilterTextViewHolder;

import android.app.Activity;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanmobile.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter which distributes the positions between the categories.
 *
 * Also notifies the categories of their correct indices.
 */
public final class FilterAdapter extends RecyclerView.Adapter implements MenuItem.OnMenuItemClickListener {
	// the category owning each adapter position, i.e. its size will be a sum of the sizes of every category.
	public final ArrayList<FilterCategory> items;
	// the context in which we reside.
	public static WeakReference activityReference;
	/**
	 * The settings-change runnables the categories register; the host removes them from the filter
	 * settings when this adapter leaves the screen. changeRunnables is the same list.
	 */
	public final ArrayList<Runnable> categories;
	public final ArrayList<Runnable> changeRunnables;
	/**
	 * Read by FilterCategory.applyToolbarTitle; when this is null, titles are posted on the
	 * EventBus instead.
	 */
	@Nullable
	public Toolbar toolbar;
	/**
	 * Read by FilterCategory.applyRightMenuTitle, which dereferences it directly, so it must be
	 * non-null before a category sets a right menu title.
	 */
	public MenuItem menuItem;

	/**
	 * Sum of itemsInCategory() over all categories, fixed at construction; notifySettingsChanged
	 * does not recompute it or the ranges.
	 */
	public int itemCount;
	@Nullable
	public WeakReference hostReference;
	public WeakReference tertiaryListener;
	public WeakReference secondaryListener;
	public FilterItemDecoration itemDecoration;
	public Task2 filterCallback;
	/**
	 * Assigns each category its range of adapter positions.
	 */
	public FilterAdapter(final List categories, @Nullable final AbstractFilterFragment hostFragment, @Nullable Toolbar toolbar, MenuItem menuItem) {
		this.toolbar = toolbar;
		this.menuItem = menuItem;
		// activityReference is static and dereferenced inside the loop, so it must already point
		// to a live Activity; a cleared reference throws NullPointerException.
		final int capacity = categories.size();
		this.items = new ArrayList<>(capacity);
		this.categories = new ArrayList<>();
		this.changeRunnables = this.categories;

		this.itemCount = 0;

		// Example: categories with 3, 0 and 2 items get ranges 0..2, 3..2 and 3..4. The empty one
		// has rangeEnd < rangeStart, so its inner loop adds nothing. This leaves itemCount = 5 and
		// items = [A, A, A, C, C]. Configuration of each category is posted to the UI thread
		// rather than run inline.
		for (int i = 0; i < capacity; i++) {
			final FilterCategory category = (FilterCategory) categories.get(i);
			category.filterAdapterWeakReference = new WeakReference<>(this);
			// get the indices
			category.rangeStart = this.itemCount;
			this.itemCount += category.itemsInCategory();
			category.rangeEnd = this.itemCount - 1;
			for (int j = category.rangeStart; j <= category.rangeEnd; j++) {
				// j always equals items.size() at this point, so this insert is effectively an
				// append.
				this.items.add(j, category);
			}
			((Activity)activityReference.get()).runOnUiThread(new ConfigureRunnable(category, 0));
		}
		// Only this constructor sets hostReference; the other two leave it null and fill
		// secondaryListener or tertiaryListener instead.
		this.hostReference = new WeakReference(hostFragment);
	}

	public Parcelable savedState;
	public Runnable initialRunnable;
	public Runnable afterInitRunnable;
	/**
	 * items holds one entry per position, so a category with n rows receives filterSettingsChanged
	 * n times, and a category with no rows receives none.
	 */
	public final void notifySettingsChanged() {
		for (int i = 0, len = items.size(); i < len; i++) {
			items.get(i).filterSettingsChanged();
		}

		// Rebinds every row through onBindViewHolder, which resets each holder before its category
		// binds it again.
		notifyDataSetChanged();
	}

	@Override public int getItemCount() {
		return itemCount;
	}

	@Override
	public int getItemViewType(int position) {
		// The category receives the absolute adapter position, not an offset within its own range.
		return items.get(position).getViewTypeForPosition(position);
	}

	/**
	 * Views are "reusable" - methods of all the categories expect that the state of the view must be "restored" in all cases - parameters included.
	 *
	 * In this implementation, they are restored to our "default state" before being loaded by the owning category (i.e. "this.items.get(position)").
	 */
	@Override public void onBindViewHolder( final RecyclerView.ViewHolder holder_, final int position) {
		// Positions outside 0..itemCount-1 are ignored instead of reaching items.get, which would
		// throw.
		if(position < 0 || position >= this.getItemCount()) {
			return;
		}
		// Header rows are FilterTextViewHolder instances (see onCreateViewHolder), so only the
		// other view types can be cast and reset.
		if (holder_.getItemViewType() != FilterCategory.FILTER_CATEGORY_VIEW_TYPE_HEADER) {
			final CategoryViewHolder holder = (CategoryViewHolder) holder_;
			restoreDefaultViewTypeState(holder);
		}

		// bindCategoryItem receives the absolute adapter position, so categories compare it
		// against rangeStart and rangeEnd.
		this.items.get(position).bindCategoryItem(holder_, position);
	}

	/**
	 * Puts a CategoryViewHolder back into the default state the categories expect: header and
	 * title visible, and border, icon, subtitle, progress bar and arrow hidden. Both drawee views
	 * are emptied and their controllers detached, and the large icon returns to 34 dp square.
	 */
	private void restoreDefaultViewTypeState(@NonNull final CategoryViewHolder holder) {
		holder.boundPosition = -1;
		holder.state = null;
		holder.title = "";
		holder.headerLayout.setVisibility(View.VISIBLE);
		// give the row the theme's pressable background if it has none
		if (holder.headerLayout.getBackground() == null) {
			// setEmptyViewHolderState clears the header background, so this step restores the
			// theme's selectableItemBackground the next time the holder is bound.
			final TypedValue value = new TypedValue();
			holder.itemView.getContext().getTheme()
					.resolveAttribute(android.R.attr.selectableItemBackground, value, true);
			holder.headerLayout.setBackgroundResource(value.resourceId);
		}
		holder.titleView.setVisibility(View.VISIBLE);
		holder.borderLayout.removeAllViews();
		holder.borderLayout.setVisibility(View.GONE);
		holder.iconView.getHierarchy().setImage(CategoryViewHolder.TRANSPARENT, 0.0F, false);
		holder.iconView.getHierarchy().setPlaceholderImage((android.graphics.drawable.Drawable) null);
		holder.iconView.setController(null);
		holder.iconView.getHierarchy().setFailureImage((android.graphics.drawable.Drawable) null);
		holder.iconView.setVisibility(View.GONE);
		holder.subtitleView.setVisibility(View.GONE);
		holder.largeIconView.getHierarchy().setImage(CategoryViewHolder.TRANSPARENT, 0.0F, false);
		holder.largeIconView.getHierarchy().setPlaceholderImage((android.graphics.drawable.Drawable) null);
		holder.largeIconView.setController(null);
		holder.largeIconView.getHierarchy().setFailureImage((android.graphics.drawable.Drawable) null);
		// Both layout params are edited in place; the new size is applied when the row is next
		// laid out.
		holder.largeIconView.getLayoutParams().height = Device.dpToPx(34);
		holder.largeIconView.getLayoutParams().width = Device.dpToPx(34);
		holder.largeIconView.getHierarchy().setActualImageScaleType(holder.placeholderState);
		holder.progressBar.setVisibility(View.GONE);
		holder.arrowView.setVisibility(View.GONE);
		// HolderClickListener follows this reference to find the category for a clicked row, so it
		// must be set before the row can be clicked.
		holder.adapterReference = new WeakReference<>(this);
	}

	/**
	 * View type 4 gets the sorting layout, type 7 the header layout with a FilterTextViewHolder,
	 * and every other type the normal row layout.
	 */
	@Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		// Pick the layout by view type.
		if (viewType == FilterCategory.FILTER_CATEGORY_VIEW_TYPE_SORTING) {
			final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_filter_spanner_holder, parent, false);
			return new CategoryViewHolder(v);
		} else if (viewType == FilterCategory.FILTER_CATEGORY_VIEW_TYPE_HEADER) {
			final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.div_header_header_layout, parent, false);
			return new FilterTextViewHolder(v);
		} else {
			final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_filter_normal_holder, parent, false);
			return new CategoryViewHolder(v);
		}
	}

	/**
	 * Returning false reports the click as not consumed.
	 */
	@Override public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	/**
	 * Builds the same position map as the first constructor, passes mode 1 to ConfigureRunnable,
	 * and leaves toolbar and menuItem null. With no toolbar, category titles go through the
	 * EventBus instead.
	 */
	public FilterAdapter(final List categories, final BaseFilterFragment fragment) {
		final int capacity = categories.size();
		this.items = new ArrayList<>(capacity);
		this.categories = new ArrayList<>();
		this.changeRunnables = this.categories;

		this.itemCount = 0;

		for (int i = 0; i < capacity; i++) {
			final FilterCategory category = (FilterCategory) categories.get(i);
			category.filterAdapterWeakReference = new WeakReference<>(this);
			// get the indices
			category.rangeStart = this.itemCount;
			this.itemCount += category.itemsInCategory();
			category.rangeEnd = this.itemCount - 1;
			for (int j = category.rangeStart; j <= category.rangeEnd; j++) {
				this.items.add(j, category);
			}
			((Activity)this.activityReference.get()).runOnUiThread(new ConfigureRunnable(category, 1));
		}
		// The fragment is held only weakly, so the adapter does not keep it alive.
		this.secondaryListener = new WeakReference(fragment);
	}
	/**
	 * Builds the same position map with ConfigureRunnable mode 2 and leaves toolbar and menuItem
	 * null.
	 */
	public FilterAdapter(final List categories, final FilterStackFragment fragment) {
		final int capacity = categories.size();
		this.items = new ArrayList<>(capacity);
		this.categories = new ArrayList<>();
		this.changeRunnables = this.categories;

		this.itemCount = 0;

		for (int i = 0; i < capacity; i++) {
			final FilterCategory category = (FilterCategory) categories.get(i);
			category.filterAdapterWeakReference = new WeakReference<>(this);
			// get the indices
			category.rangeStart = this.itemCount;
			this.itemCount += category.itemsInCategory();
			category.rangeEnd = this.itemCount - 1;
			for (int j = category.rangeStart; j <= category.rangeEnd; j++) {
				this.items.add(j, category);
			}
			((Activity)activityReference.get()).runOnUiThread(new ConfigureRunnable(category, 2));
		}
		this.tertiaryListener = new WeakReference(fragment);
	}

}
