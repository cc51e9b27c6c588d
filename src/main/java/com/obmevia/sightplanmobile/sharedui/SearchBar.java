package com.obmevia.sightplanmobile.sharedui;

import android.text.Editable;

/**
 * Holds the SearchBar callback interfaces.
 */
public final class SearchBar {
    private SearchBar() {
    }

    /**
     * Receives open, close and text-change events from a search bar.
     */
    public interface SearchListener {
        void onSearchClosed();
        void onSearchOpened();

        /**
         * Callback for changes in the search text.
         *
         * @param text new search text
         */
        void onQueryChanged(Editable text);
    }
}
