package pagecontroller;

import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanlib.util.ui.ExpandedListView;
import com.obmevia.sightplanlib.util.ui.ExpandRunnable;

/**
 * A subclass of RecyclerView's AdapterDataObserver. In mode 0 it dispatches an updateUi()
 * to its {@link BaseListFragment} whenever the adapter's data is changed; otherwise it posts
 * an {@link ExpandRunnable} to its {@link ExpandedListView}.
 */
public final class ListDataObserver extends RecyclerView.AdapterDataObserver {
    public final Object owner;
    public final int mode;

    /**
     * @param owner The {@link BaseListFragment} (mode 0) or {@link ExpandedListView} being notified
     * @param mode  Selects the behaviour of the observer
     */
    public ListDataObserver(Object owner, int mode) {
        // owner must be a BaseListFragment when mode is 0 and an ExpandedListView otherwise. A
        // wrong type fails with ClassCastException on the first notification.
        super();
        // Declare the observers mode and owner
        this.mode = mode;
        this.owner = owner;

    }



    @Override
    public final void onChanged() {
        switch (this.mode) {

            // Mode 0 refreshes the whole fragment for every kind of change and skips the base
            // call.
            case 0 -> ((BaseListFragment) this.owner).updateUi();


            // Other modes post the refresh to the view's message queue, so it runs after the
            // adapter notification returns, not inside it.
            default -> {
                super.onChanged();

                // Post a refresh to the list view
                ExpandRunnable expandRunnable = new ExpandRunnable(this, 0);
                ((ExpandedListView) this.owner).post(expandRunnable);
            }
        }
    }


    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        switch (this.mode) {

            case 0 -> ((BaseListFragment) this.owner).updateUi();


            // Outside mode 0, changed and moved ranges post nothing. Only full changes, insertions
            // and removals post an ExpandRunnable.
            default -> {
                super.onItemRangeChanged(positionStart, itemCount);

            }

        }
    }


    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        switch (this.mode) {

            case 0 -> ((BaseListFragment) this.owner).updateUi();


            default -> {
                // Insertions pass code 1, full changes 0 and removals 2 to ExpandRunnable.
                super.onItemRangeInserted(positionStart, itemCount);

                // Post a refresh to the list view
                ExpandRunnable expandRunnable = new ExpandRunnable(this, 1);
                ((ExpandedListView) this.owner).post(expandRunnable);
            }

        }
    }


    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        switch (this.mode) {

            case 0 -> ((BaseListFragment) this.owner).updateUi();


            default -> {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);

            }

        }
    }


    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        switch (this.mode) {

            case 0 -> ((BaseListFragment) this.owner).updateUi();


            default -> {
                super.onItemRangeRemoved(positionStart, itemCount);

                // Post a refresh to the list view
                ExpandRunnable expandRunnable = new ExpandRunnable(this, 2);
                ((ExpandedListView) this.owner).post(expandRunnable);
            }

        }
    }


    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        switch (this.mode) {

            case 0 -> ((BaseListFragment) this.owner).updateUi();


            default -> {
                super.onItemRangeChanged(positionStart, itemCount, payload);

            }

        }
    }
}
