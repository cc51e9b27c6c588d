package com.obmevia.sightplanlib.util.providers;

import java.util.List;

public interface RecyclerViewAdapterBaseProvider$UpdateListener<T> {
    /**
     * commands is null from direct calls, and empty when the list is sent without a diff.
     */
    void onNewList(List items, List commands);

    void onNoItemsToDisplay();

    public interface LoadMore<T> extends RecyclerViewAdapterBaseProvider$UpdateListener<T> {
    }
}
