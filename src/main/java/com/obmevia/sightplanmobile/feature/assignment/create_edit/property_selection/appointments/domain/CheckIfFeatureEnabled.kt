/*
 * Resolves a named feature flag for a location by loading three sync documents: the location, its
 * organization and a fixed global environment document. It reads the same key from each and lets
 * the most specific defined value decide. The lookups run in order, and any missing document ends
 * the check with false.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import app.media2.TriStateFlag

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase

import javax.inject.Inject

/**
 * Determines if the [CheckIfFeatureEnabled.RequestValues.featureKey] is enabled for the location (using an org-feature-flag-style algorithm).
 */
class CheckIfFeatureEnabled @Inject constructor(private val getSyncDocumentForId: GetSyncDocumentForId) : BaseRequestArgUseCase<CheckIfFeatureEnabled.RequestValues, Boolean> {
    override fun invoke(requestValues: RequestValues): Boolean {
        val location =
            getSyncDocumentForId(requestValues.locationId)
                ?: return false

        // The organization id comes from the location document, so the location must load first. A
        // missing id or organization document returns false even when the location sets the flag
        // itself.
        val org =
            location.getString("organizationId")?.let { orgId ->
                getSyncDocumentForId(orgId)
            } ?: return false

        val env =
            getSyncDocumentForId("sp-global-env") ?: return false

        val locationFeatureEnabled =
            TriStateFlag(location.getString(requestValues.featureKey), "undefined")

        val orgFeatureEnabled =
            TriStateFlag(org.getString(requestValues.featureKey), "undefined")

        val globalFeatureEnabled =
            TriStateFlag(env.getString(requestValues.featureKey), "disabled")

        return isFeatureEnabled(
            locationFeatureEnabled,
            orgFeatureEnabled,
            globalFeatureEnabled
        )
    }

    // The location flag wins unless undefined, then the organization flag, then the global one.
    private fun isFeatureEnabled(
        locationFlag: TriStateFlag?,
        orgFlag: TriStateFlag?,
        globalFlag: TriStateFlag?
    ): Boolean {
        return when {
            // Example: location undefined, organization enabled and global disabled gives true
            // from the organization branch.
            locationFlag != null && !locationFlag.isUndefined -> locationFlag.isEnabled
            orgFlag != null && !orgFlag.isUndefined -> orgFlag.isEnabled
            globalFlag != null -> globalFlag.isEnabled
            else -> false
        }
    }

    data class RequestValues(
        val featureKey: String,
        val locationId: String
    )
}
