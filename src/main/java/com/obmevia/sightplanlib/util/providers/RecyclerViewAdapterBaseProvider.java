/*
 * Callers give a listener either a new item list with its adapter commands, or notice that there
 * are no items to display.
 */
package com.obmevia.sightplanlib.util.providers;

import com.hannesdorfmann.adaptercommands.command.AdapterCommand;

import java.util.List;

/**
 * Holds the nested types UpdateListener.
 */
public class RecyclerViewAdapterBaseProvider {

    public interface UpdateListener<T> {
        void onNewList(List<T> items, List<AdapterCommand> commands);

        void onNoItemsToDisplay();

        /**
         * LoadMore declares no methods beyond those of UpdateListener.
         */
        public interface LoadMore<T> extends UpdateListener<T> {
        }
    }
}
