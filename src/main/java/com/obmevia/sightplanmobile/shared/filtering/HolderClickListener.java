/*
 * Sends a debounced click on a row to the FilterCategory that owns the row's current adapter
 * position. It finds that category through the adapter reference set on the holder during binding.
 */
package com.obmevia.sightplanmobile.shared.filtering;

import android.view.View;

import app.status.DebouncedClickListener2;

import java.lang.ref.WeakReference;

public final class HolderClickListener extends DebouncedClickListener2 {
	public final CategoryViewHolder holder;
	public final WeakReference holderReference;
	public HolderClickListener(final CategoryViewHolder holder,
			final WeakReference holderReference ) {
		super();
		this.holder = holder;
		this.holderReference = holderReference;
	}

	@Override public final void onDebouncedClick(final View v) {
		final CategoryViewHolder h2 = this.holder;
		int adIndex = h2.getAdapterPosition();
		// -1 is RecyclerView.NO_POSITION, returned for example while the holder is being removed,
		// so no category is looked up.
		if (adIndex == -1) {
			return;
		}
		final FilterCategory item = ((FilterAdapter)h2.adapterReference.get())
				.items.get(adIndex);
		item.categoryItemSelected((CategoryViewHolder)this.holderReference.get(), v);
	}

}
