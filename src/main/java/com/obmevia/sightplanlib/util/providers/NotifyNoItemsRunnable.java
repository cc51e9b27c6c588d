/*
 * Tells the provider's listener that there is nothing to display, if the weakly held listener
 * still exists at run time.
 */
package com.obmevia.sightplanlib.util.providers;

public final class NotifyNoItemsRunnable implements Runnable {
    public final AdapterBaseProvider provider;

    public NotifyNoItemsRunnable(AdapterBaseProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        RecyclerViewAdapterBaseProvider.UpdateListener<Object> listener = this.provider.updateListenerWeakReference.get();
        if (listener != null) {
            listener.onNoItemsToDisplay();
        }
    }

}
