/*
 * Runnable that carries one of three deferred actions chosen by actionType, holding its operands
 * as untyped primary and secondary references that each branch casts back. The filter fragment
 * uses it to refresh its floating button when settings change, to apply an adapter built on a
 * worker thread, and to wrap a screen's back callback so the parent adapter is refreshed on pop.
 */
package com.obmevia.sightplanmobile.shared.filtering;

import android.view.View;

import app.status.DeferredActionRunnable;
import app.threading.PurgeOrFilterTask;

import timber.log.Timber;

public final class AdapterTaskRunnable implements Runnable {

    public final int actionType;
    public final Object primary;
    public final Object secondary;

    /**
     * Builds the back wrapper: actionType 2 falls to the default branch, which runs
     * initialRunnable and then refreshes oldAdapter.
     */
    public AdapterTaskRunnable(Runnable initialRunnable, FilterAdapter oldAdapter) {
        this.actionType = 2;
        this.primary = oldAdapter;
        this.secondary = initialRunnable;
    }

    public AdapterTaskRunnable(int actionType, Object primary, Object secondary) {
        this.actionType = actionType;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void run() {

        switch (actionType) {

            case 0:
                AbstractFilterFragment fragment = (AbstractFilterFragment) primary;
                // Visibility is computed here but applied later through the fragment's main-looper
                // handler, so this branch may run off the UI thread; e.g. unchanged settings give
                // GONE.
                final int visibility = fragment.filterSettings.isMutatedFromOrigin() ? View.VISIBLE : View.GONE;

                AbstractFilterFragment.getUiHandler(fragment).post(new DeferredActionRunnable(this, visibility, 2));
                break;

            case 1:
                PurgeOrFilterTask task = (PurgeOrFilterTask) primary;
                AbstractFilterFragment filterFragment = (AbstractFilterFragment) task.owner;

                // A detached fragment has no views to swap, so the adapter built for it is
                // discarded.
                if (filterFragment.fragmentIsDetached()) {
                    Timber.v("Dropping event; ui is detached");
                    return;
                }

                filterFragment.moveForwardWithConfiguredAdapter((FilterAdapter) secondary);
                break;

            default:
                // Reached for actionType 2 and any unknown type; a null wrapped runnable is
                // skipped but the parent adapter still refreshes.
                Runnable initialRunnable = (Runnable) secondary;

                if (initialRunnable != null) {
                    initialRunnable.run();
                }
                ((FilterAdapter) primary).notifyDataSetChanged();
        }
    }
}
