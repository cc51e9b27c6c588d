package app.dispatch;

import com.obmevia.sightplanmobile.shared.filtering.FilterAdapter;

public final class NotifyRunnable implements Runnable {
    public final Runnable callback;
    public final FilterAdapter adapter;
    public final int mode;

    /**
     * callback may be null, but adapter must not be, because run always notifies it.
     */
    public NotifyRunnable(Runnable callback, FilterAdapter adapter, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.adapter = adapter;
    }




    @Override
    public final void run() {
        // Both branches do the same thing. The callback runs before notifyDataSetChanged, so any
        // state it changes is in place when the adapter rebinds.
        switch (this.mode) {


            case 0 -> {
                // If we have a successive callback, run it first
                if (this.callback != null) { this.callback.run(); }

                // Then, notify the adapter of the data set changing
                this.adapter.notifyDataSetChanged();
            }

            default -> {
                // If we have a successive callback, run it first
                if (this.callback != null) { this.callback.run(); }

                // Then, notify the adapter of the data set changing
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
