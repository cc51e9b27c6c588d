package com.obmevia.sightplanmobile.authentication.ui

/*
 * Provides access to the shared authentication view model.
 */
interface AuthenticationSharedViewModelSource {
    /**
     * Read-only property; how the view model is obtained is left to implementers.
     */
    val sharedViewModel: AuthenticationActivityViewModel
}
