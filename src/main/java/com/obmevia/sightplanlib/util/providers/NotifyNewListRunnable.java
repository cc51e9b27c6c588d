/*
 * Hands a list to the provider's listener with an empty command list and no diffing, and does
 * nothing when the weakly held listener is gone.
 */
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
        var listener = this.provider.updateListenerWeakReference.get();
        if (listener != null) {
            listener.onNewList(items, Collections.emptyList());
        }
    }
}
