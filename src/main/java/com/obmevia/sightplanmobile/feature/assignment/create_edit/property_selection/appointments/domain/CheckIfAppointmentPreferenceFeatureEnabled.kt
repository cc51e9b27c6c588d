/*
 * Answers whether the appointment preference feature is on for one location by delegating to
 * CheckIfFeatureEnabled with a fixed feature key; all fallback between location, organization and
 * global settings happens there.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase

import javax.inject.Inject

/**
 * Key read from the location, organization and global sync documents, so changing it changes which
 * field is consulted at every level.
 */
private const val FEATURE_APPT_PREF_ENABLED_FLAG = "featureApptPref"

/**
 * Determines if the [FEATURE_APPT_PREF_ENABLED_FLAG] is enabled for the location (using an org-feature-flag-style algorithm).
 */
class CheckIfAppointmentPreferenceFeatureEnabled @Inject constructor(
    private val checkIfFeatureEnabled: CheckIfFeatureEnabled
) : BaseRequestArgUseCase<CheckIfAppointmentPreferenceFeatureEnabled.RequestValues, Boolean> {
    override fun invoke(requestValues: RequestValues): Boolean {
        return checkIfFeatureEnabled(
            CheckIfFeatureEnabled.RequestValues(
                FEATURE_APPT_PREF_ENABLED_FLAG,
                requestValues.locationId
            )
        )
    }

    data class RequestValues(
        val locationId: String
    )
}
