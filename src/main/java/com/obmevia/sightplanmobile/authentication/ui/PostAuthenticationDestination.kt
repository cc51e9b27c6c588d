package com.obmevia.sightplanmobile.authentication.ui

/**
 * Sealed, so a `when` expression over destinations must cover all three cases.
 */
sealed class PostAuthenticationDestination {

    object NavigateToSyncActivity : PostAuthenticationDestination()
    object NavigateToMainActivity : PostAuthenticationDestination()

    /**
     * Represents not changing in a way that could be considered a destination.
     */
    object None : PostAuthenticationDestination()
}
