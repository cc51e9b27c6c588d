package com.obmevia.sightplanmobile.authentication.ui

/**
 * Describes a particular state of the UI that looks up an SSO-enabled organization ID.
 */
data class SSOOrganizationLookupUIState(
    val isLoading: Boolean,
    val canPerformSearch: Boolean,
    val input: CharSequence?,
)
