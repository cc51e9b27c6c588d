/*
 * Exposes search events as LiveData; the no-asset fragment treats them as back presses.
 */
package com.obmevia.sightplanmobile.assets.creation.scan_to_view

import androidx.lifecycle.LiveData

interface SearchViewEventsSource {

    val searchEvents: LiveData<Any>
}
