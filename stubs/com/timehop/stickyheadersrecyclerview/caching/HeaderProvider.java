// Stand-in for com.timehop.stickyheadersrecyclerview (the served 0.4.3 is written against the pre-AndroidX
// android.support RecyclerView, which this AndroidX app cannot hand it). The sticky-header decoration
// itself is in the project (app/ui/stickyheaders, orientation, ...); these are the library interfaces
// it implements, with AndroidX types.
package com.timehop.stickyheadersrecyclerview.caching;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Hands out the header view of an item's section. */
public interface HeaderProvider {
    View getHeader(RecyclerView parent, int position);

    void invalidate();
}
