/*
 * Adapts a CheckIfFeatureEnabled to the BaseRequestArgUseCase interface.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.CheckIfFeatureEnabled

/**
 * Holds checkIfFeatureEnabled for callers and answers the same feature checks.
 */
class CheckFeatureEnabledUseCase constructor(
    val checkIfFeatureEnabled: CheckIfFeatureEnabled
) : BaseRequestArgUseCase<CheckIfFeatureEnabled.RequestValues, Boolean> {
    /**
     * Calls the wrapped instance's invoke operator with the same request values and returns its
     * Boolean unchanged.
     */
    override fun invoke(requestValues: CheckIfFeatureEnabled.RequestValues): Boolean =
        checkIfFeatureEnabled(requestValues)
}
