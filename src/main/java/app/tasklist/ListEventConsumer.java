/*
 * Reacts to RxJava events for a task list fragment, with kind choosing the branch. Kind 0 treats
 * any event as a new page controller and resets the screen to its loading look. Any other kind
 * casts the event to a PageResult and renders it. A new controller raises the flag that
 * scrollToTopIfPending checks and swaps in the placeholder adapter. A finished result swaps the
 * placeholders out again, clears cached sticky headers and shows either the empty view or the
 * list.
 */
package app.tasklist;

import android.view.View;

import app.decoration.ItemDecorationCache;
import app.paging.PageResult;

import com.obmevia.sightplanmobile.R;
import pagecontroller.BaseListFragment;

import com.facebook.imageutils.UiHelpers;
import com.obmevia.sightplanmobile.sharedui.listComponents.EmptyListView;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import timber.log.Timber;

/**
 * Receives new page controllers (kind 0) and page results (any other kind) for a task list fragment.
 */
public final class ListEventConsumer implements Consumer
{
    /**
     * 0 selects the controller branch in accept; every other value selects the page-result branch.
     */
    public final int kind;
    public final TaskListFragment fragment;

    public ListEventConsumer(TaskListFragment fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object event)
    {
        switch(kind)
        {
            case 0:
            {
                TaskListFragment fragment = this.fragment;
                Timber.d("New Controller Received. Resetting Toolbar state");
                // When the view is not attached, a controller event changes nothing: no flags, no
                // visibility, no adapter swap.
                if (fragment.isViewAttached())
                {
                    // The next adapter change scrolls the list back to the top, and the filter bar
                    // shows the plain title (no count) until results arrive.
                    fragment.setScrollToTopPending(true);
                    fragment.publishState(true);
                    // A missing view is tolerated; the view is made invisible, which keeps its
                    // layout space.
                    View view = ((BaseListFragment) fragment).rootView.findViewById(R.id.list_event_consumer_find_view_by_id);
                    if (view != null)
                    {
                        view.setVisibility(View.INVISIBLE);
                    }
                    // The placeholders (shimmer) are shown while the new controller loads, unless
                    // they already are.
                    if (fragment.recyclerView.getAdapter() != fragment.placeholderAdapter)
                    {
                        fragment.setLoadingState(Boolean.TRUE);
                    }
                }
                return;
            }
            default:
            {
                // An event that is not a PageResult throws ClassCastException here, so only
                // page-result streams may use a nonzero kind.
                PageResult results = (PageResult)event;
                TaskListFragment fragment = this.fragment;
                // The state handler receives every result, loading or not, before the loading
                // check.
                fragment.setStateHandler(results);
                // While results.loading is true nothing else is updated, so the placeholders stay
                // up until a finished result arrives.
                if (!results.loading)
                {
                    List items = results.items;
                    // Size is read before rendering and used only for the scroll decision at the
                    // end.
                    int size = items.size();
                    boolean empty = items.isEmpty();
                    if (!fragment.fragmentIsDetached())
                    {
                        Timber.d("Update View called");
                        ItemDecorationCache cache = fragment.stickyDecoration;
                        // Cached header views and their rectangles are cleared so sticky headers
                        // are rebuilt from the new items; with no decoration this is skipped.
                        if (cache != null)
                        {
                            cache.headerProvider.headerViews.clear();
                            cache.headerRects.clear();
                        }
                        EmptyListView emptyListView = (EmptyListView) ((BaseListFragment) fragment).rootView.findViewById(R.id.list_event_consumer_find_view_by_id);
                        // An empty page runs updateUi before removing the placeholders, while a
                        // non-empty page swaps the adapter first and runs updateUi afterwards.
                        if (empty)
                        {
                            fragment.updateUi();
                            // On empty results, the placeholders are swapped out if they are
                            // attached.
                            if (fragment.recyclerView.getAdapter() == fragment.placeholderAdapter)
                            {
                                fragment.setLoadingState(Boolean.FALSE);
                            }
                            if (emptyListView != null)
                            {
                                fragment.showEmptyView(emptyListView);
                                emptyListView.setVisibility(View.VISIBLE);
                            }
                            fragment.fadeInList();
                        }
                        else
                        {
                            if (fragment.recyclerView.getAdapter() == fragment.placeholderAdapter)
                            {
                                fragment.setLoadingState(Boolean.FALSE);
                            }
                            if (emptyListView != null)
                            {
                                emptyListView.setVisibility(View.INVISIBLE);
                            }
                            fragment.updateUi();
                            fragment.fadeInList();
                            // Scrolls to the top only with more than one item and while a search
                            // query is entered (UiHelpers.hasText: not empty).
                            if (size > 1 && UiHelpers.hasText(fragment.getSearchQuery()))
                            {
                                // Example: 5 items with query "abc" scroll to position 0, while 1
                                // item, or an empty query, leaves the position alone.
                                fragment.recyclerView.scrollToPosition(0);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
