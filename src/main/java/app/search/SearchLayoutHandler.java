/*
 * Keeps the search screen's views with a Handler on the main looper and, on construction, binds
 * the empty view to an EmptyListState built from the views' text and color.
 */
package app.search;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;

import app.emptystate.EmptyListState;

public final class SearchLayoutHandler {
    public final Handler mainHandler;
    public final SearchLayoutViews views;

    public SearchLayoutHandler(SearchLayoutViews views) {
        this.views = views;
        Handler handler = new Handler(Looper.getMainLooper());
        this.mainHandler = handler;
        SpannableStringBuilder text = views.text;
        views.emptyView.bindEmptyState(new EmptyListState(text, "", views.color, 0, 0, 0));
    }
}
