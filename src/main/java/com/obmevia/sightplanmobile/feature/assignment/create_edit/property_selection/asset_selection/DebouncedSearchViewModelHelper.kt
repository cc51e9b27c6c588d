package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import androidx.lifecycle.LiveData
import app.assets.list.SearchEvent

/**
 * Relays search view interactions from a ViewModel and exposes the resulting search events.
 */
interface DebouncedSearchViewModelHelper {

    /**
     * Being LiveData, a new observer receives the latest event when it subscribes.
     */
    val searchEvents: LiveData<SearchEvent>

    fun onSearchQueryChanged(query: String?)

    fun onSearchQuerySubmit(query: String?)

    fun onSearchClosed()

    fun onSearchOpened()
}
