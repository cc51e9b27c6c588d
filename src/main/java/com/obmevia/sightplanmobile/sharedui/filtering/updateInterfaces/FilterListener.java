/*
 * Callback for filter changes, typed by a persistent filter settings model; its one method
 * receives the changed FilterSettings.
 */
package com.obmevia.sightplanmobile.sharedui.filtering.updateInterfaces;

import com.obmevia.sightplanlib.db.local_store.filter.PersistentFilterSettingsModel;
import com.obmevia.sightplanlib.model.FilterSettings;

public interface FilterListener<P extends PersistentFilterSettingsModel> {
    void onFilterSettingsChanged(FilterSettings filterSettings);
}
