/*
 * Computes diff commands for a new list and delivers both to the provider's listener, skipping
 * everything if the listener has been collected.
 */
package com.obmevia.sightplanlib.util.providers;

import com.hannesdorfmann.adaptercommands.command.AdapterCommand;

import java.util.Collections;
import java.util.List;

public final class DiffAndNotifyRunnable implements Runnable {
    public final AdapterBaseProvider provider;
    public final List newItems;
    public final AdapterCommand command;

    public DiffAndNotifyRunnable(AdapterBaseProvider provider, List newItems, AdapterCommand command) {
        this.provider = provider;
        this.newItems = newItems;
        this.command = command;
    }

    @Override
    public final void run() {
        RecyclerViewAdapterBaseProvider.UpdateListener<Object> listener = this.provider.updateListenerWeakReference.get();
        if (listener != null) {
            // Diffing happens only when a listener exists.
            List commands = this.provider.diffCommandsCalculator.diff(newItems);
            if (commands != null && commands.size() != 0) {
                listener.onNewList(newItems, commands);
            } else {
                // With no diff commands, the listener still gets exactly one command: the caller's
                // default, or else a DataSetChangedCommand of type 1, which does nothing when
                // executed.
                listener.onNewList(newItems, command != null ? Collections.singletonList(command) : Collections.singletonList(new DataSetChangedCommand(1)));
            }
        }
    }
}
