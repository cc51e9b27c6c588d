/*
 * Applies a prepared list and adapter commands on the main thread. The constructor wraps the
 * adapter in an AdapterCommandRunner, keeps the backing list weakly and binds a Handler to the
 * main looper. postOnMainThread then posts one message that swaps the list contents, runs the
 * commands and finally the optional runnable.
 */
package com.obmevia.sightplanlib.util.providers;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AdapterCommandRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Responsible for posting with a Handler from a worker Thread to update the main adapter.
 */

public final class AdapterUpdateDispatcher {
    public final AdapterCommandRunner adapterCallback;
    public final WeakReference listReference;
    public final Handler mainHandler;

    public AdapterUpdateDispatcher(ArrayList list, RecyclerView.Adapter adapter) {
        adapterCallback = new AdapterCommandRunner(adapter);
        listReference = new WeakReference<>(list);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @SuppressWarnings("all")
    public final void postOnMainThread(List updatedList,
                                  List commandList,
                                  Runnable optionalRunnable) {
        // updatedList is read when the message runs, not when it is posted, so the caller must not
        // change it in between.
        mainHandler.post(() -> {
            //update and notify
            ArrayList list = (ArrayList) listReference.get();
            if (list == null) {
                Timber.e("'notify' is essentially a NO-OP...");
                return;
            }

            //1. update list first
            list.clear();
            list.addAll(updatedList);

            //2. update on main thread
            try {
                // Any exception is logged and swallowed, so the optional runnable still runs after
                // a failed command.
                adapterCallback.executeCommands(commandList);
            }
            catch (Exception e) {
                Timber.e(e, "Failed to execute adapter commands");
            }

            //3. run optional onPostExecute action after notifying
            if (optionalRunnable != null) {
                optionalRunnable.run();
            }
        });
    }
}
