/*
 * Immutable bundle of the search screen's list, empty view and progress bar, plus the text and
 * color that SearchLayoutHandler uses to build the empty state.
 */
package app.search;

import android.text.SpannableStringBuilder;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanmobile.sharedui.listComponents.EmptyListView;

public final class SearchLayoutViews {
    public final RecyclerView recyclerView;
    public final EmptyListView emptyView;
    public final ProgressBar progressBar;
    public final SpannableStringBuilder text;
    public final int color;

    public SearchLayoutViews(RecyclerView recyclerView, EmptyListView emptyView, ProgressBar progressBar, SpannableStringBuilder text, int i) {
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.progressBar = progressBar;
        this.text = text;
        this.color = i;
    }
}
