/*
 * Callback with one method that receives FilterSettings after they are updated.
 */
package com.obmevia.sightplanmobile.sharedui.filtering;

import com.obmevia.sightplanlib.model.FilterSettings;

public interface FilterSettingsUpdateListener<T extends FilterSettings> {
    void onFilterSettingsUpdated(FilterSettings filterSettings);
}
