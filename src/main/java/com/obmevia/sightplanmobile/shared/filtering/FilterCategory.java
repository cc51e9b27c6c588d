/*
 * Base class for one filter category that owns a contiguous run of adapter positions. Subclasses
 * decide the view type, offsets, header and binding for each absolute position in
 * rangeStart..rangeEnd. Shared colours, strings and drawables are static and loaded once through
 * init, which must run before subclasses use them. Title changes go through the owning
 * FilterAdapter: they are applied to its toolbar or menu item when present, and otherwise posted
 * on the EventBus. The class also provides helpers that reset or style a CategoryViewHolder and
 * that build header views.
 */
package com.obmevia.sightplanmobile.shared.filtering;

import app.filtering.MenuItemStateChangeEvent;
import app.filtering.ScreenState;
import app.filtering.ToolbarTitleChangeEvent;
import app.media2.TypefaceSpan;
import app.ui.ContextColorResolver;
import taskfilter2.WorkspaceItem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanlib.model.FilterSettings;
import com.obmevia.sightplanlib.util.Device;
import com.obmevia.sightplanmobile.R;

import java.lang.ref.WeakReference;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * A category of filter items occupying a contiguous range of adapter positions.
 */
public abstract class FilterCategory {
	/**
	 * Makes init run only once per process; later calls, even with other colours or a different
	 * Context, change nothing.
	 */
	private static boolean staticWasInit = false;
	protected static String clearString;
	protected static String selectAllString;
	public CategoryViewHolder firstViewHolderInCategory;
	/**
	 * Both constants are compared against getViewTypeForPosition results in FilterAdapter. Any
	 * other value selects the normal row layout.
	 */
	public static final int FILTER_CATEGORY_VIEW_TYPE_HEADER = 7;
	public static final int FILTER_CATEGORY_VIEW_TYPE_SORTING = 4;
	/**
	 * These drawables are static, so every category and row shares the same instances; a tint
	 * applied through one is seen by all.
	 */
	protected static Drawable unselectedCheckbox;
	protected static Drawable partiallySelectedCheckbox;
	protected static Drawable selectedCheckbox;
	protected static PorterDuffColorFilter pdcf;
	protected static PorterDuffColorFilter pdcfSelected;

	protected static Drawable circleSubnavigationChevron;
	protected static Drawable arrowSubnavigationChevron;
	public static int NORMAL_COLOR;
	public static int SELECTED_COLOR;
	/**
	 * Absolute adapter positions set by FilterAdapter's constructor; a category with no items ends
	 * up with rangeEnd = rangeStart - 1.
	 */
	public int rangeStart;
	public int rangeEnd;

	/**
	 * Converted to pixels once, at construction, from the density Device reports then.
	 */
	public int standardHeaderHeight;
	public int CATEGORY_VIEW_TYPE;
	public View categoryHeader;
	public int subCategorySpacing;
	public FilterSettings filterSettings;
	public Context context;
	/**
	 * Set by FilterAdapter for each category; the title helpers call get() on it without a null
	 * check, so the adapter must still be reachable.
	 */
	public WeakReference<FilterAdapter> filterAdapterWeakReference;

	public FilterCategory() {
		super();
		this.standardHeaderHeight = Device.dpToPx(57);
		this.subCategorySpacing = Device.dpToPx(8);
	}

	/**
	 * Loads the shared strings and creates MULTIPLY colour filters from the two colours. The
	 * checkbox drawables are wrapped and mutated so tinting them does not change other drawables
	 * from the same resources. The circle chevron is tinted with colorPrimary; the arrow chevron
	 * is tinted with colorStaticWhite only in night mode and otherwise keeps its resource colour.
	 */
	public static void init(int normal, int selected, Context context) {
		if (staticWasInit) {
			return;
		}

		NORMAL_COLOR = normal;
		SELECTED_COLOR = selected;
		Resources res = context.getResources();
		clearString = context.getResources().getString(R.string.clear);
		selectAllString = context.getResources().getString(R.string.select_all);

		pdcf = new PorterDuffColorFilter(NORMAL_COLOR, PorterDuff.Mode.MULTIPLY);
		pdcfSelected = new PorterDuffColorFilter(SELECTED_COLOR, PorterDuff.Mode.MULTIPLY);

		Drawable selectedDrawable = ResourcesCompat.getDrawable(res, R.drawable.common_full_open_on_phone, context.getTheme());
		selectedCheckbox = DrawableCompat.wrap(Objects.requireNonNull(selectedDrawable)).mutate();

		Drawable unselected = ResourcesCompat.getDrawable(res, R.drawable.common_google_signin_btn_icon_dark, context.getTheme());
		unselectedCheckbox = DrawableCompat.wrap(Objects.requireNonNull(unselected)).mutate();

		Drawable partiallySelected = ResourcesCompat.getDrawable(res, R.drawable.common_google_signin_btn_icon_dark_focused, context.getTheme());
		partiallySelectedCheckbox = DrawableCompat.wrap(Objects.requireNonNull(partiallySelected)).mutate();
		staticWasInit = true;

		circleSubnavigationChevron = ResourcesCompat.getDrawable(res, R.drawable.ic_keyboard_arrow_right_black_24dp, context.getTheme());
		circleSubnavigationChevron = DrawableCompat.wrap(Objects.requireNonNull(circleSubnavigationChevron));
		final int color = ContextColorResolver.resolveColor(context, R.attr.colorPrimary);
		DrawableCompat.setTint(circleSubnavigationChevron, color);

		arrowSubnavigationChevron = ResourcesCompat.getDrawable(res, R.drawable.ic_arrow_right_white_24dp, context.getTheme());
		arrowSubnavigationChevron = DrawableCompat.wrap(Objects.requireNonNull(arrowSubnavigationChevron));
		if (ContextColorResolver.isNightMode(context)) {
			final int arrowColor = ContextColorResolver.resolveColor(context, R.attr.colorStaticWhite);
			DrawableCompat.setTint(arrowSubnavigationChevron, arrowColor);
		}
	}

	/**
	 * Called with the absolute adapter position; the result picks the layout in
	 * FilterAdapter.onCreateViewHolder.
	 */
	public abstract int getViewTypeForPosition(int position);

	/**
	 * Called by FilterItemDecoration for each child with the absolute position, to fill outRect_
	 * with that row's offsets.
	 */
	public abstract void setViewOffsets(Rect outRect_, final int position);

	/**
	 * Whether a header is drawn above the given position.
	 */
	public abstract boolean hasHeaderForPosition(int position);

	/**
	 * Should always return a valid View, otherwise exception will be thrown
	 */
	public abstract View headerViewForPosition(int position);

	/**
	 * A header that has not been laid out (width 0) is laid out at the width of the category's
	 * first bound row. In that case firstViewHolderInCategory must be non-null, or this throws
	 * NullPointerException.
	 */
	public View headerViewForPositionImpl(int position) {
		final View child = headerViewForPosition(position);
		// A header that was not laid out yet takes the width of the category's first row.
		if (child.getWidth() == 0) {
			child.layout(0, 0, firstViewHolderInCategory.itemView.getWidth(), child.getHeight());
		}

		return child;
	}

	public abstract void categoryItemSelected(CategoryViewHolder holder, View v);

	/**
	 * Despite the parameter name, FilterAdapter passes the absolute adapter position.
	 */
	public abstract void bindCategoryItem(final RecyclerView.ViewHolder holder, final int positionInCategory);

	public abstract View viewForPosition(int position);

	/**
	 * Read once per category in FilterAdapter's constructor to size its range; later changes do
	 * not move the ranges.
	 */
	public abstract int itemsInCategory();

	/**
	 * Not called in the code shown here.
	 */
	public abstract void configureAfterInit();

	/**
	 * Returns a wrapped, mutated copy of the given drawable resource.
	 */
	public Drawable getAndMutateDrawable(final int resId) {
		// Needs context to be set; a missing resource makes requireNonNull throw
		// NullPointerException.
		final Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), resId, context.getTheme());
		return DrawableCompat.wrap(Objects.requireNonNull(drawable)).mutate();
	}

	public void setRightMenuItemTitle(final @StringRes int res) {
		applyRightMenuTitle(context.getString(res));
	}

	public abstract void filterSettingsChanged();

	/**
	 * Posts the state and listener as an event and leaves handling to subscribers; nothing is
	 * applied here directly.
	 */
	public void onRightMenuItemChanged(final ScreenState state,
			final MenuItem.OnMenuItemClickListener listener) {
		EventBus.getDefault().post(new MenuItemStateChangeEvent(state, listener));
	}



	/**
	 * Styles the whole title with the bundled font and sets it on the adapter's menu item. An
	 * empty title gets no span. A missing font throws NullPointerException before the title is
	 * set.
	 */
	public final void applyRightMenuTitle(final String title) {
		final SpannableStringBuilder ssb = new SpannableStringBuilder(title);
		final MenuItem mi = this.filterAdapterWeakReference.get().menuItem;
		final int len = ssb.length();
		Typeface typeFace = ResourcesCompat.getFont(context, R.font.inter);
		Objects.requireNonNull(typeFace);
		if (len != 0 && len != 0) {
			final TypefaceSpan tfs = new TypefaceSpan(typeFace);
			tfs.fakeStyleEnabled = true;
			ssb.setSpan(tfs, 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// The menu item is taken from the adapter without a null check, so adapters built without
		// one cannot take a right menu title.
		mi.setTitle(ssb);
	}

	/**
	 * Posts the plain string; unlike setTitle, this applies no font styling and does not check for
	 * a toolbar.
	 */
	public void onToolbarTitleChanged(final @StringRes int resource) {
		final String title = context.getString(resource);
		final ToolbarTitleChangeEvent event = new ToolbarTitleChangeEvent(title);
		EventBus.getDefault().post(event);
	}

	/**
	 * Builds the same font-styled text as applyRightMenuTitle. It sets the text on the adapter's
	 * toolbar when there is one and otherwise posts it in a ToolbarTitleChangeEvent.
	 */
	public final void applyToolbarTitle(final String title) {
		final SpannableStringBuilder ssb = new SpannableStringBuilder(title);
		final int len = ssb.length();
		Typeface typeFace = ResourcesCompat.getFont(context, R.font.inter);
		Objects.requireNonNull(typeFace);
		if (len != 0 && len != 0) {
			final TypefaceSpan tfs = new TypefaceSpan(typeFace);
			tfs.fakeStyleEnabled = true;
			ssb.setSpan(tfs, 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// Only the constructor that takes a Toolbar fills this in, so adapters from the other
		// constructors always take the EventBus branch.
		final Toolbar toolbar = this.filterAdapterWeakReference.get().toolbar;
		if (toolbar != null) {
			toolbar.setTitle(ssb);
		} else {
			EventBus.getDefault().post(new ToolbarTitleChangeEvent(ssb));
		}
	}

	public void onToolbarTitleChanged(final String title) {
		final ToolbarTitleChangeEvent event = new ToolbarTitleChangeEvent(title);
		EventBus.getDefault().post(event);
	}

	public void setRightMenuItemTitle(final String title) {
		applyRightMenuTitle(title);
	}

	public void setTitle(final @StringRes int res) {
		applyToolbarTitle(context.getString(res));
	}

	public void setTitle(final String title) {
		applyToolbarTitle(title);

	}

	/**
	 * Hides a row's header, title and separators. Because the background is cleared, the next
	 * FilterAdapter reset reinstates the theme's pressable background.
	 */
	public void setEmptyViewHolderState(final CategoryViewHolder holder) {
		holder.headerLayout.setBackground(null);
		holder.headerLayout.setVisibility(View.GONE);
		holder.dividerView.setVisibility(View.GONE);
		holder.topSeparator.setVisibility(View.GONE);
		holder.bottomSeparator.setVisibility(View.GONE);
		holder.titleView.setVisibility(View.GONE);
		holder.topSeparator.setVisibility(View.GONE);
	}

	/**
	 * Branches on the item's single, hasAbove and hasBelow flags; every branch shown sets the top,
	 * divider and bottom views to GONE.
	 */
	public void bindSeparators(@NonNull final WorkspaceItem item, @NonNull final CategoryViewHolder holder) {

		if (item.single) {
			holder.topSeparator.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.GONE);
			holder.bottomSeparator.setVisibility(View.GONE);
			return;
		}

		boolean hasBelow = item.hasBelow;
		boolean hasAbove = item.hasAbove;

		if (hasAbove && hasBelow) {
			holder.topSeparator.setVisibility(View.GONE);
			holder.bottomSeparator.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.GONE);
			return;
		}

		if (hasAbove) {
			holder.topSeparator.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.GONE);
			holder.bottomSeparator.setVisibility(View.GONE);
			return;
		}

		if (hasBelow) {
			holder.topSeparator.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.GONE);
			holder.bottomSeparator.setVisibility(View.GONE);
		}

	}

	/**
	 * Compares the absolute adapter position with this category's range, so the position must come
	 * from bindCategoryItem and not be an offset within the category.
	 */
	public void bindSeparators(final CategoryViewHolder holder, final int position) {
		if (position == this.rangeStart) {
			holder.topSeparator.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.GONE);
			holder.bottomSeparator.setVisibility(View.GONE);
		} else if (position == this.rangeEnd) {
			holder.topSeparator.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.GONE);
			holder.bottomSeparator.setVisibility(View.GONE);
		} else {
			holder.topSeparator.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.GONE);
			holder.bottomSeparator.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflates a header view, then measures and lays it out at the parent's width
	 * and the given height.
	 */
	public View createHeaderView(final Context context, final ViewGroup parent, final int resource,
			final int height) {
		// The header is measured and laid out at exactly the parent's width. If the parent has not
		// been laid out yet, that width is 0, and headerViewForPositionImpl lays the header out
		// again later.
		final View child = LayoutInflater.from(context).inflate(resource, parent, false);
		final Rect layout = new Rect(0, 0, parent.getWidth(), height);

		child.measure(View.MeasureSpec.makeMeasureSpec(layout.width(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(layout.height(), View.MeasureSpec.EXACTLY));
		child.layout(0, 0, layout.width(), layout.height());
		return child;
	}

	/**
	 * Returns an ImageView with LinearLayout wrap-content params, so it is meant to be added to a
	 * LinearLayout parent.
	 */
	public ImageView newDrawableContainer(final Context context) {
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final ImageView container = new ImageView(context);
		container.setLayoutParams(params);
		return container;
	}

}
