/*
 * Lets any change to a RecyclerView adapter's data trigger the task list fragment's pending
 * scroll-to-top check. The pending flag is raised by ListEventConsumer when a new controller
 * arrives, so the first data change after that can return the list to the top.
 */
package app.tasklist;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards every adapter change, including moves and ranged updates, to scrollToTopIfPending
 * without any position details.
 */
public final class ListAdapterObserver extends RecyclerView.AdapterDataObserver
{
    /**
     * Held for the observer's lifetime and passed to the static scrollToTopIfPending on every
     * callback, whichever of the six change callbacks fires.
     */
    public final TaskListFragment fragment;

    public ListAdapterObserver(TaskListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged()
    {
        TaskListFragment.Companion.scrollToTopIfPending(fragment);
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount)
    {
        TaskListFragment.Companion.scrollToTopIfPending(fragment);
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount)
    {
        TaskListFragment.Companion.scrollToTopIfPending(fragment);
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
    {
        TaskListFragment.Companion.scrollToTopIfPending(fragment);
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount)
    {
        TaskListFragment.Companion.scrollToTopIfPending(fragment);
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload)
    {
        TaskListFragment.Companion.scrollToTopIfPending(fragment);
    }
}
