/*
 * Exposes a filter settings object together with the listener that takes its updates, both with
 * unspecified type arguments.
 */
package com.obmevia.sightplanmobile.feature.assignment.filtering

import com.obmevia.sightplanlib.model.FilterSettings
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener

interface SharedFilterEmitter {
    val filterSettingsUpdateListener: FilterSettingsUpdateListener<*>
    val filterSettings: FilterSettings<*>
}
