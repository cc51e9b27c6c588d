/*
 * Callbacks for search activation, search clearing, filter taps and filter clearing on a packages
 * list.
 */
package com.obmevia.sightplanmobile.packages.package_list.listAdapter;

public interface PackagesSearchListener {
    void onSearchActiveChanged(boolean active);
    void onSearchCleared();
    void onFilterClicked();
    void onFilterCleared();
}
