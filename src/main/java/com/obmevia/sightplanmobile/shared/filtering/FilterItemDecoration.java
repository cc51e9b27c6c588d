/*
 * Looks up the owning category through the adapter's items list for both spacing and header
 * drawing. getItemOffsets asks the category to fill the offsets for each child. onDrawOver walks
 * the visible children and draws each requested header just above its category's first row, on top
 * of the list. The adapter passed in must be the one attached to the RecyclerView, or the
 * positions index the wrong list.
 */
package com.obmevia.sightplanmobile.shared.filtering;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import timber.log.Timber;

/**
 * Delegates item offsets to the categories and draws their headers over the list.
 */
public final class FilterItemDecoration extends RecyclerView.ItemDecoration {
	/**
	 * Read directly for its items list, which maps every adapter position to its category.
	 */
	public final FilterAdapter filterAdapter;

	public FilterItemDecoration(final FilterAdapter adapter__) {
		super();
		new Rect();
		this.filterAdapter = adapter__;
	}

	@Override
	public final void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
			final RecyclerView.State state) {
		final int adapterPosition = parent.getChildAdapterPosition(view);
		// A negative position such as RecyclerView.NO_POSITION (-1), for example a child being
		// removed, leaves outRect unchanged.
		if (adapterPosition < 0) {
			Timber.v("Tried to get item offsets for a child adapter out of bounds (index = %d). Aborting.", adapterPosition);
		} else {
			final FilterCategory item = this.filterAdapter.items.get(adapterPosition);
			item.setViewOffsets(outRect, adapterPosition);
		}
	}

	@Override
	public final void onDrawOver(final Canvas canvas, final RecyclerView parent, final RecyclerView.State state) {
		super.onDrawOver(canvas, parent, state);

		// Stops if the attached adapter is not a FilterAdapter, though lookups below still go
		// through the stored filterAdapter.
		if (!(parent.getAdapter() instanceof FilterAdapter)) {
			return;
		}

		final int childCount = parent.getChildCount();

		if (childCount <= 0 || parent.getAdapter().getItemCount() <= 0) {
			return;
		}

		// for every child, ask the adapter for the corresponding category.
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final int adapterPosition = parent.getChildAdapterPosition(child);
			if (adapterPosition == RecyclerView.NO_POSITION) {
				continue;
			}

			// hasHeaderForPosition is asked for every visible child, so each category decides per
			// position whether its header is drawn.
			final FilterCategory category = this.filterAdapter.items.get(adapterPosition);

			if (category.hasHeaderForPosition(adapterPosition)) {
				View header = category.headerViewForPositionImpl(adapterPosition);
				if (header == null) {
					// Only this child is skipped; the remaining children still get their headers.
					continue;
				}
				// draw the header right above the category's first row
				final View v = category.firstViewHolderInCategory != null
						? category.firstViewHolderInCategory.categoryContainer
						: category.viewForPosition(adapterPosition);
				// Moves the canvas up by the header height from the top of the anchor row. For
				// example, a top of 120 px and a header 40 px high draw the header at y = 80. save
				// and restore keep this translation from affecting later drawing.
				int offset = v.getTop();
				offset = offset - header.getHeight();
				canvas.save();
				canvas.translate(0, offset);
				header.draw(canvas);
				canvas.restore();
			}

		}
	}

}
