package com.obmevia.sightplanmobile.sharedui.custom_views

/**
 * View model interface for the custom views
 */
interface CustomViewViewModel<S : CustomViewState> {

    /**
     * Typed as CustomViewState, not S, so any state type can be assigned.
     */
    var state: CustomViewState
}
