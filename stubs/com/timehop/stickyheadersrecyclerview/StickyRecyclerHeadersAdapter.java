// Stand-in for com.timehop.stickyheadersrecyclerview (the served 0.4.3 is written against the pre-AndroidX
// android.support RecyclerView, which this AndroidX app cannot hand it). The sticky-header decoration
// itself is in the project (app/ui/stickyheaders, orientation, ...); these are the library interfaces
// it implements, with AndroidX types.
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** An adapter that also makes and binds the header of each item's section. */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
