package com.obmevia.sightplanmobile.packages.receive_package.search_resident;

import app.packages.state.ParcelableItem;

/**
 * This listener will provide the selected ParcelableItem back to its listener.
 */
public interface UserSelectionListener {

    /**
     * Receives the item the user chose in the resident search.
     */
    void onUserSelected(ParcelableItem selectedItem);
}
