package com.obmevia.sightplanmobile.sharedui;

import android.text.Editable;

/**
 * Receives open, close and text-change events from a search bar.
 */
public interface SearchBar$SearchListener {
    void onSearchClosed();
    void onSearchOpened();

    /**
     * Callback for changes in the search text.
     *
     * @param text new search text
     */
    void onQueryChanged(Editable text);
}
