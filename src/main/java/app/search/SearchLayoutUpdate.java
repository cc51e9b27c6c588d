/*
 * Runnable that switches the search layout between the list and the empty view for a given
 * position. Either way it hides the progress bar, and when asked it scrolls the list back to the
 * top.
 */
package app.search;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import timber.log.Timber;

public final class SearchLayoutUpdate implements Runnable {
    public final SearchLayoutHandler layout;
    public final int position;
    public final boolean scroll;

    public SearchLayoutUpdate(SearchLayoutHandler layout, int position, boolean scroll) {
        this.layout = layout;
        this.position = position;
        this.scroll = scroll;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SearchLayoutHandler searchLayoutHandler = this.layout;
        int position = this.position;
        // Zero or a negative position means nothing to show, so the progress bar is hidden and the
        // empty view shown. View.INVISIBLE keeps layout space.
        if (position < 1) {
            searchLayoutHandler.views.progressBar.setVisibility(View.INVISIBLE);
            Timber.d("SearchLayoutHandler - adding EmptyListView", new Object[0]);
            SearchLayoutViews views = searchLayoutHandler.views;
            // The fade-in runs only while the empty view is still hidden, so repeated runs with no
            // results do not restart it.
            if (views.emptyView.getVisibility() == View.INVISIBLE) {
                // Fades from transparent to opaque over 300 ms.
                Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(300L);
                View emptyView = views.emptyView;
                emptyView.setAnimation(alphaAnimation);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.animate();
            }
            return;
        }
        searchLayoutHandler.views.progressBar.setVisibility(View.INVISIBLE);
        Timber.d("SearchLayoutHandler - removing EmptyListView", new Object[0]);
        searchLayoutHandler.views.emptyView.setVisibility(View.INVISIBLE);
        // Position 1 never scrolls; above 1 with scroll set, the list jumps to position 0, which
        // needs a layout manager to be attached.
        if (position > 1 && this.scroll) {
            searchLayoutHandler.views.recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }
}
