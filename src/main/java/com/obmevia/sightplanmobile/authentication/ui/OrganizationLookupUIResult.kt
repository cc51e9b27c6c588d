package com.obmevia.sightplanmobile.authentication.ui

/**
 * A subset of the things that can happen as a response to a network call to retrieve the status of
 * an organization Id.
 */
sealed interface OrganizationLookupUIResult {
    object Error : OrganizationLookupUIResult

    /**
     * Only SSO carries a URL; standard authentication carries the organization name instead.
     */
    data class StandardAuthRequired(val orgName: String) : OrganizationLookupUIResult

    data class SingleSignOnRequired(val url: String) : OrganizationLookupUIResult

    object NoOrgFound : OrganizationLookupUIResult
}
