package com.obmevia.sightplanlib.util.providers;

import java.util.Collections;
import java.util.List;

public final class NotifyNewListRunnable implements Runnable {
    public final AdapterBaseProvider provider;
    public final List items;

    public NotifyNewListRunnable(AdapterBaseProvider provider, List items) {
        this.provider = provider;
        this.items = items;
    }

    @Override
    public final void run() {
        if (this.provider.updateListenerWeakReference.get() != null) {
            // The commands are empty because no diff is computed; the listener gets the list as
            // is.
            this.provider.updateListenerWeakReference.get().onNewList(items, Collections.emptyList());
        }
    }
}
