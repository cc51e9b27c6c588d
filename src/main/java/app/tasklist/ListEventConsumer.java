package app.tasklist;

import android.view.View;

import app.decoration.ItemDecorationCache;
import app.paging.PageResult;

import com.facebook.imageutils.c;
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
     * Any kind other than 0 casts the event to PageResult, so pairing a kind with the wrong stream
     * throws ClassCastException.
     */
    public final int kind;
    public final TaskListFragment fragment;

    public ListEventConsumer(TaskListFragment fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj)
    {
        switch(kind)
        {
            case 0:
            {
                TaskListFragment fragment = this.fragment;
                Timber.d("New Controller Received. Resetting Toolbar state");
                // Views are touched only once they exist. The received object itself is not used
                // in this branch.
                if (fragment.isViewReady())
                {
                    // The toolbar is marked for reset and the results flag dropped before the
                    // toolbar is redrawn.
                    fragment.toolbarResetPending = true;
                    fragment.hasResults = false;
                    fragment.updateToolbarState(true);
                    View view = fragment.emptyListView;
                    if (view != null)
                    {
                        view.setVisibility(View.INVISIBLE);
                    }
                    fragment.clearToolbarState();
                    fragment.refreshToolbar();
                    // The list adapter is restored only when a different adapter is currently
                    // attached.
                    if (fragment.recyclerView.getAdapter() != fragment.listAdapter)
                    {
                        fragment.updateAdapter(Boolean.TRUE);
                    }
                }
                return;
            }
            default:
            {
                PageResult results = (PageResult)obj;
                TaskListFragment fragment = this.fragment;
                // Stored even while loading, so the newest result is kept although the view is not
                // updated yet.
                fragment.latestResult = results;
                // Loading results leave the view untouched until a finished result arrives.
                if (!results.loading)
                {
                    List items = results.items;
                    int size = items.size();
                    boolean empty = items.isEmpty();
                    // A detached fragment only records the result.
                    if (!fragment.fragmentIsDetached())
                    {
                        Timber.d("Update View called");
                        ItemDecorationCache cache = fragment.stickyDecoration;
                        // The decoration cache is cleared before redrawing, so stale per-item
                        // decorations don't carry over to the new items.
                        if (cache != null)
                        {
                            cache.headerProvider.headerViews.clear();
                            cache.headerRects.clear();
                        }
                        if (empty)
                        {
                            fragment.refreshList();
                            // On empty results, the list adapter is swapped out if it is the one
                            // attached.
                            if (fragment.recyclerView.getAdapter() == fragment.listAdapter)
                            {
                                fragment.updateAdapter(Boolean.FALSE);
                            }
                            if (fragment.emptyStateEnabled)
                            {
                                // The empty view is looked up lazily and cached on the fragment
                                // for later calls.
                                if (fragment.emptyListView == null)
                                {
                                    fragment.emptyListView = (EmptyListView) fragment.rootView.findViewById(2131363798);
                                }
                                fragment.configureEmptyView(fragment.emptyListView);
                                fragment.emptyListView.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                // With empty state disabled, hasResults is cleared and the view
                                // hidden before it is configured and shown.
                                fragment.hasResults = false;
                                View view = fragment.emptyListView;
                                if (view != null)
                                {
                                    view.setVisibility(View.INVISIBLE);
                                }
                                if (fragment.emptyListView == null)
                                {
                                    fragment.emptyListView = (EmptyListView) fragment.rootView.findViewById(2131363798);
                                }
                                fragment.configureEmptyView(fragment.emptyListView);
                                fragment.emptyListView.setVisibility(View.VISIBLE);
                            }
                            fragment.onListUpdated();
                        }
                        else
                        {
                            // hasResults becomes true only here, for a finished non-empty result.
                            fragment.hasResults = true;
                            if (fragment.recyclerView.getAdapter() == fragment.listAdapter)
                            {
                                fragment.updateAdapter(Boolean.FALSE);
                            }
                            View view = fragment.emptyListView;
                            if (view != null)
                            {
                                view.setVisibility(View.INVISIBLE);
                            }
                            fragment.refreshList();
                            fragment.onListUpdated();
                            // Scrolls to the top only with more than one item and when c.m accepts
                            // the current scroll state.
                            if (size > 1 && c.m(fragment.scrollState))
                            {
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
