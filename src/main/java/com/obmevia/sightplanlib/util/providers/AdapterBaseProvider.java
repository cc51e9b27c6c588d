/*
 * Base for workers that tell an update listener about new list contents. The listener is held only
 * through a weak reference, so each notification quietly does nothing once it has been collected.
 * The notify methods without the WithoutDiffOrPost suffix wrap their work in a runnable and hand
 * it to postWork, where DiffAndNotifyRunnable uses diffCommandsCalculator. The two
 * WithoutDiffOrPost variants call the listener directly on the caller's thread.
 */
package com.obmevia.sightplanlib.util.providers;

import android.content.Context;

import androidx.annotation.Nullable;

import app.buildinfo.BaseWorker;
import diff.ListDiffer;

import com.hannesdorfmann.adaptercommands.command.AdapterCommand;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class AdapterBaseProvider extends BaseWorker {
    protected WeakReference<RecyclerViewAdapterBaseProvider.UpdateListener<Object>> updateListenerWeakReference;
    protected ListDiffer diffCommandsCalculator;

    public AdapterBaseProvider(RecyclerViewAdapterBaseProvider.UpdateListener listener, Context context, String scope) {
        super(context, scope);
        this.updateListenerWeakReference = new WeakReference(listener);
        this.diffCommandsCalculator = new ListDiffer(true, null);
    }

    /**
     * Passes the list with no diff and an empty command list.
     */
    public void notifyListenerOfNewItems(List<?> newItems) {
        postWork(new NotifyNewListRunnable(this, newItems));
    }

    public void notifyListenerWithDefault(List<Object> updatedList, @Nullable AdapterCommand defaultCommand) {
        postWork(new DiffAndNotifyRunnable(this, updatedList, defaultCommand));
    }

    public void notifyWithoutDiffOrPost(List<Object> updatedList) {
        RecyclerViewAdapterBaseProvider.UpdateListener<Object> listener = updateListenerWeakReference.get();
        // The listener gets a fresh ArrayList copy with null commands, so later edits to
        // updatedList do not reach it.
        if (listener != null) {
            //note: this is on the thread of the caller
            listener.onNewList(new ArrayList(updatedList), null);
        }
    }

    public void notifyNoItemsToDisplay() {
        postWork(new NotifyNoItemsRunnable(this));
    }

    public void notifyNoitemsWithoutDiffOrPost() {
        RecyclerViewAdapterBaseProvider.UpdateListener<Object> listener = updateListenerWeakReference.get();
        if (listener != null) {
            //note: this is on the thread of the caller
            listener.onNoItemsToDisplay();
        }
    }

    public abstract void destroyAdapterProvider();

    @Override
    public void destroy() {
        diffCommandsCalculator = null;
        destroyAdapterProvider();
    }
}
